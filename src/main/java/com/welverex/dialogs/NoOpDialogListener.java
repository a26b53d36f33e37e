/*
 * Dialog button handler that does nothing on click, so pressing the button only closes the alert.
 */
package com.welverex.dialogs;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final DocumentRemoveClickListener owner;

    NoOpDialogListener(DocumentRemoveClickListener documentRemoveClickListener) {
        owner = documentRemoveClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog,int which){

    }
}
