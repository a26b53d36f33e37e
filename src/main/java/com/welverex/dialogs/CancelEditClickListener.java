/*
 * Click handler for the edit dialog's cancel button; it closes the dialog without saving any
 * edits.
 */
package com.welverex.dialogs;

import android.view.View;

class CancelEditClickListener implements View.OnClickListener{
    final DocumentEditDialog owner;

    CancelEditClickListener(DocumentEditDialog documentEditDialog) {
        owner = documentEditDialog;
    }

    @Override
    public void onClick(View view) {
        owner.dismiss();
    }
}
