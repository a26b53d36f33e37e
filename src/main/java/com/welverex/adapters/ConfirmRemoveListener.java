/*
 * Positive-button handler of RemoveFavouriteClickListener's dialog: unlinks the row's provider
 * from its subservice, then has the favourites fragment update its adapter.
 */
package com.welverex.adapters;

import android.content.DialogInterface;

import com.welverex.store.ServiceProviderLinks;

class ConfirmRemoveListener implements DialogInterface.OnClickListener {

    final RemoveFavouriteClickListener parent;

    ConfirmRemoveListener(RemoveFavouriteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        ServiceProviderLinks.unlinkSubtype(parent.provider, parent.subservice);
        parent.adapter.fragment.updateAdapter();
    }
}
