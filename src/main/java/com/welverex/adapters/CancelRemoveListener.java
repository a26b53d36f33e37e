/*
 * Negative-button handler of the removal dialog built by RemoveFavouriteClickListener; it cancels
 * the dialog and leaves the favourite in place.
 */
package com.welverex.adapters;

import android.content.DialogInterface;

class CancelRemoveListener implements DialogInterface.OnClickListener {

    final RemoveFavouriteClickListener parent;

    CancelRemoveListener(RemoveFavouriteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
