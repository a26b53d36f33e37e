/*
 * A DialogInterface click listener tied to a PdfInfoDialog; its onClick ignores every click.
 */
package com.welverex.dialogs;

import android.content.DialogInterface;

class NoopClickListener implements DialogInterface.OnClickListener {
    final PdfInfoDialog dialog;

    NoopClickListener(PdfInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
