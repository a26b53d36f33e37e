package com.welverex.adapters;

import android.app.AlertDialog;
import android.view.View;

import com.welverex.WelverexServerSynchronization.ServiceProvider;
import com.welverex.WelverexServerSynchronization.ServiceSubType;
import com.welverex.scanner.R;

/**
 * Asks for confirmation before removing a favourite subservice.
 */
class RemoveFavouriteClickListener implements View.OnClickListener {

    /**
     * The adapter.
     */
    final FavouriteSubserviceAdapter adapter;

    /**
     * The provider.
     */
    ServiceProvider provider;

    /**
     * The subservice.
     */
    ServiceSubType subservice;

    /**
     * Instantiates a new removes the favourite click listener.
     *
     * @param adapter    the adapter
     * @param provider   the provider
     * @param subservice the subservice
     */
    public RemoveFavouriteClickListener(FavouriteSubserviceAdapter adapter, ServiceProvider provider, ServiceSubType subservice) {
        // The provider and subservice are kept package-visible because ConfirmRemoveListener reads
        // them when the removal is confirmed.
        this.adapter = adapter;
        this.provider = provider;
        this.subservice = subservice;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {


        // Nothing changes on this click. The favourite is removed only from the Yes button, and No
        // just closes the dialog.
        AlertDialog.Builder alert = new AlertDialog.Builder(adapter.context);

        alert.setTitle(adapter.context.getString(R.string.confirm));
        alert.setMessage(adapter.context.getString(R.string.serviceRemoveConfirm));

        alert.setPositiveButton(adapter.context.getString(R.string.yes),
                new ConfirmRemoveListener(this));

        alert.setNegativeButton(adapter.context.getString(R.string.no),
                new CancelRemoveListener(this));

        alert.show();

    }
}
