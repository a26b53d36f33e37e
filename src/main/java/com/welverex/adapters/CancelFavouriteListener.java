/*
 * Negative-button handler of the removal dialog built by FavouriteToggleListener; it only cancels
 * the dialog, so the provider stays linked.
 */
package com.welverex.adapters;

import android.content.DialogInterface;

class CancelFavouriteListener implements DialogInterface.OnClickListener {

    final FavouriteToggleListener parent;

    CancelFavouriteListener(FavouriteToggleListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
