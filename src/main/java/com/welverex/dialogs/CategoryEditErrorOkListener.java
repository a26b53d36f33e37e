/*
 * Positive-button handler for the edit alert about the id -2; its onClick has no body, so pressing
 * OK only closes the alert.
 */
package com.welverex.dialogs;

import android.content.DialogInterface;

class CategoryEditErrorOkListener implements DialogInterface.OnClickListener
{
    final CategoryEditClickListener editListener;

    CategoryEditErrorOkListener(CategoryEditClickListener editListener)
    {
        this.editListener = editListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }

}
