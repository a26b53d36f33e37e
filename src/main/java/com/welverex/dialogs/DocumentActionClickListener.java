/*
 * Settings-dialog click handler that asks DocumentActions to download the dialog's document, then
 * closes the dialog.
 */
package com.welverex.dialogs;

import android.view.View;

import com.welverex.Providers.tasks.TaskCallback;

class DocumentActionClickListener implements View.OnClickListener {
    final DocumentSettingsDialog owner;

    DocumentActionClickListener(DocumentSettingsDialog documentSettingsDialog) {
        owner = documentSettingsDialog;
    }

    @Override
    public void onClick(View v) {
        // The host activity must implement TaskCallback, or this cast fails.
        owner.dataProvider.downloadFile(owner.documentId,(TaskCallback)owner.getActivity());
        owner.dismiss();
    }
}
