/*
 * Star icon handler of a ServiceProviderAdapter row, toggling whether the provider is linked to
 * the adapter's subservice. Linking happens at once, with an icon change, a refresh of the dialog
 * listener and a toast. Unlinking first asks for confirmation, with ConfirmRemoveFavouriteListener
 * and CancelFavouriteListener as the dialog's buttons.
 */
package com.welverex.adapters;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.welverex.WelverexServerSynchronization.ServiceProvider;
import com.welverex.scanner.R;
import com.welverex.store.ServiceProviderLinks;

class FavouriteToggleListener implements View.OnClickListener {

    /**
     * The adapter.
     */
    final ServiceProviderAdapter adapter;

    /**
     * The provider.
     */
    ServiceProvider provider;

    /**
     * Instantiates a new favourite toggle listener.
     *
     * @param adapter  the adapter
     * @param provider the provider
     */
    public FavouriteToggleListener(ServiceProviderAdapter adapter, ServiceProvider provider) {
        this.adapter = adapter;
        this.provider = provider;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {

        // The link state is read at tap time, not from the icon, so the choice matches the store
        // even if the row was bound earlier.
        if (ServiceProviderLinks.isLinked(provider, this.adapter.subservice)) {

            AlertDialog.Builder alert = new AlertDialog.Builder(adapter.context);

            alert.setTitle(this.adapter.context.getString(R.string.confirm));
            alert.setMessage(this.adapter.context.getString(R.string.serviceRemoveConfirm));

            // The tapped view is passed so the confirm handler can switch its icon after
            // unlinking.
            alert.setPositiveButton(this.adapter.context.getString(R.string.yes),
                    new ConfirmRemoveFavouriteListener(this, view));

            alert.setNegativeButton(this.adapter.context.getString(R.string.no),
                    new CancelFavouriteListener(this));

            alert.show();

        } else {
            ((ImageView) view).setImageResource(R.drawable.services_selected);
            ServiceProviderLinks.linkSubtype(provider, adapter.subservice);

            adapter.listener.refreshRequestActivity();

            Toast.makeText(adapter.context,
                    adapter.context.getString(R.string.serviceAddedToFavourite),
                    Toast.LENGTH_LONG).show();
        }

    }
}
