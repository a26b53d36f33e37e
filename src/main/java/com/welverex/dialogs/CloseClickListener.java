/*
 * Handles the close button of the PDF info dialog. It asks the hosting activity to refresh its
 * main menu and then dismisses the dialog.
 */
package com.welverex.dialogs;

import android.view.View;

import com.welverex.scanner.DocumentModifierUpdated;

class CloseClickListener implements View.OnClickListener {
    final PdfInfoDialog dialog;

    CloseClickListener(PdfInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ((DocumentModifierUpdated) dialog.getActivity()).refreshMainMenu();
        dialog.dismiss();
    }
}
