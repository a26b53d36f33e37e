/*
 * Handles the confirm button of the PDF info dialog. It sets the hosting activity's sync state to
 * true and then asks the dialog to save its document.
 */
package com.welverex.dialogs;

import android.view.View;

import com.welverex.scanner.DocumentModifierUpdated;

class ConfirmClickListener implements View.OnClickListener {
    final PdfInfoDialog dialog;

    ConfirmClickListener(PdfInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ((DocumentModifierUpdated) dialog.getActivity()).setSyncState(true);
        dialog.saveDocument();
    }
}
