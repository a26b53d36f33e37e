/*
 * Positive-button handler for the offline edit alert; its onClick has no body, so pressing OK only
 * closes the alert.
 */
package com.welverex.dialogs;

import android.content.DialogInterface;

class CategoryEditOfflineOkListener implements DialogInterface.OnClickListener
{
    final CategoryEditClickListener editListener;

    CategoryEditOfflineOkListener(CategoryEditClickListener editListener)
    {
        this.editListener = editListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }

}
