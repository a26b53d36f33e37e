/*
 * Info icon handler of a favourite subservice row: opens a LearnMoreDialog for the favourite's
 * provider. The provider's id goes into the arguments under the key held in the serviceProviderId
 * string resource.
 */
package com.welverex.adapters;

import android.os.Bundle;
import android.view.View;

import com.welverex.WelverexServerSynchronization.ServiceProvider;
import com.welverex.dialogs.LearnMoreDialog;
import com.welverex.scanner.R;
import com.welverex.scanner.RequestServiceActivity;

class SubserviceLearnMoreListener implements View.OnClickListener {

    final FavouriteSubserviceAdapter adapter;

    /**
     * The provider.
     */
    private ServiceProvider provider;

    /**
     * Instantiates a new subservice learn more listener.
     *
     * @param adapter  the adapter
     * @param provider the provider
     */
    public SubserviceLearnMoreListener(FavouriteSubserviceAdapter adapter, ServiceProvider provider) {
        this.adapter = adapter;
        this.provider = provider;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

        Bundle bundle = new Bundle();
        bundle.putLong(this.adapter.context.getString(R.string.serviceProviderId), this.provider.getId());

        LearnMoreDialog learnMoreDialog = new LearnMoreDialog();
        learnMoreDialog.setArguments(bundle);
        learnMoreDialog.setStyle(0, R.style.DocumentSettingsDialog);
        // The adapter's context must be a RequestServiceActivity, since it is cast to one to get
        // the support fragment manager; the dialog uses the DocumentSettingsDialog style.
        learnMoreDialog.show(((RequestServiceActivity) this.adapter.context).getSupportFragmentManager(), "LearnMoreDialog");

    }
}
