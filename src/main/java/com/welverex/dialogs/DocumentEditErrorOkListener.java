/*
 * Positive-button handler for the offline edit alert on a document; its onClick has no body, so
 * pressing OK only closes the alert.
 */
package com.welverex.dialogs;

import android.content.DialogInterface;

class DocumentEditErrorOkListener implements DialogInterface.OnClickListener
{
    final DocumentEditClickListener editListener;

    DocumentEditErrorOkListener(DocumentEditClickListener editListener)
    {
        this.editListener = editListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }

}
