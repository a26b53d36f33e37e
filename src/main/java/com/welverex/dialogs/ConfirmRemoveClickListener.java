/*
 * Handles the remove dialog's OK button: it asks DocumentActions to delete the document, then
 * closes the dialog.
 */
package com.welverex.dialogs;

import android.view.View;

import com.welverex.Providers.tasks.TaskCallback;

class ConfirmRemoveClickListener implements View.OnClickListener{
    final DocumentRemoveDialog owner;

    ConfirmRemoveClickListener(DocumentRemoveDialog documentRemoveDialog) {
        owner = documentRemoveDialog;
    }

    @Override
    public void onClick(View view) {
        // Both buttons stop taking clicks first, so a double tap cannot start a second delete
        // before dismiss runs.
        owner.okButton.setClickable(false);
        owner.cancelButton.setClickable(false);
        owner.provider.deleteDocument(owner.documentId,(TaskCallback)owner.getActivity());
        owner.dismiss();
    }
}
