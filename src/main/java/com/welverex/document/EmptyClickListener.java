package com.welverex.document;

import android.content.DialogInterface;

// Button listener that only lets the dialog close
class EmptyClickListener implements DialogInterface.OnClickListener{
    final DocumentOpener documentOpener;

    /**
     * Keeps the opener that showed the dialog.
     */
    EmptyClickListener(DocumentOpener documentOpener){
        this.documentOpener = documentOpener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
