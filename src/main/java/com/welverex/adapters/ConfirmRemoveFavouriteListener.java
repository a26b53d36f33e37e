/*
 * Positive-button handler of FavouriteToggleListener's removal dialog: it shows the not-selected
 * icon on the tapped star, unlinks the provider from the adapter's subservice and asks the dialog
 * listener to refresh.
 */
package com.welverex.adapters;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.welverex.scanner.R;
import com.welverex.store.ServiceProviderLinks;

class ConfirmRemoveFavouriteListener implements DialogInterface.OnClickListener {

    final FavouriteToggleListener parent;
    /**
     * The tapped star icon; onClick casts it to ImageView.
     */
    private final View view;

    ConfirmRemoveFavouriteListener(FavouriteToggleListener parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        ((ImageView) this.view).setImageResource(R.drawable.services_not_selected);
        ServiceProviderLinks.unlinkSubtype(parent.provider, parent.adapter.subservice);

        parent.adapter.listener.refreshRequestActivity();
    }
}
