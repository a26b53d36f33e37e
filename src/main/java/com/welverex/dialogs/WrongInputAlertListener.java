/*
 * OK-button handler for the invalid-name alert; it does nothing, so the alert closes and the edit
 * dialog stays open for correction.
 */
package com.welverex.dialogs;

import android.content.DialogInterface;

class WrongInputAlertListener implements DialogInterface.OnClickListener {
    final SaveDocumentClickListener owner;

    WrongInputAlertListener(SaveDocumentClickListener saveDocumentClickListener) {
        owner = saveDocumentClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
