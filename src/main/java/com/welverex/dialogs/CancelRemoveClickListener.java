/*
 * Click handler for the remove dialog's cancel button; it only dismisses the dialog, so nothing is
 * deleted.
 */
package com.welverex.dialogs;

import android.view.View;

class CancelRemoveClickListener implements View.OnClickListener{
    final DocumentRemoveDialog owner;

    CancelRemoveClickListener(DocumentRemoveDialog documentRemoveDialog) {
        owner = documentRemoveDialog;
    }

    @Override
    public void onClick(View view) {
        owner.dismiss();
    }
}
