/*
 * Settings-dialog click handler that asks DocumentActions to sync the dialog's document, then
 * closes the dialog.
 */
package com.welverex.dialogs;

import android.view.View;

import com.welverex.Providers.tasks.TaskCallback;

class ExportDocumentClickListener implements View.OnClickListener {
    final DocumentSettingsDialog owner;

    ExportDocumentClickListener(DocumentSettingsDialog documentSettingsDialog) {
        owner = documentSettingsDialog;
    }

    @Override
    public void onClick(View v) {
        // The host activity must implement TaskCallback for this cast to succeed.
        owner.dataProvider.syncDocument(owner.documentId,(TaskCallback)owner.getActivity());
        owner.dismiss();
    }
}
