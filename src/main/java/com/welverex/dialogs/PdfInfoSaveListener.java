/*
 * Save-button handler for PdfInfoDialog: it sets the host activity's sync state to false and then
 * calls saveDocument, which validates the name.
 */
package com.welverex.dialogs;

import android.view.View;

import com.welverex.scanner.DocumentModifierUpdated;

class PdfInfoSaveListener implements View.OnClickListener {
    final PdfInfoDialog owner;

    PdfInfoSaveListener(PdfInfoDialog pdfInfoDialog) {
        owner = pdfInfoDialog;
    }

    @Override
    public void onClick(View v) {
        DocumentModifierUpdated activity=(DocumentModifierUpdated)owner.getActivity();
        activity.setSyncState(false);
        owner.saveDocument();
    }
}
