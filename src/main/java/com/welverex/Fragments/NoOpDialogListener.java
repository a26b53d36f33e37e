/*
 * Empty click handler for the OK button; the alert closes by itself after the click.
 */
package com.welverex.Fragments;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final FavouriteServiceClickListener owner;

    NoOpDialogListener(FavouriteServiceClickListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int id) {
    }
}
