/*
 * Positive-button handler for the offline removal alert; its onClick has no body, so pressing OK
 * only closes the alert.
 */
package com.welverex.dialogs;

import android.content.DialogInterface;

class CategoryRemoveOfflineOkListener implements DialogInterface.OnClickListener
{
    final CategoryRemoveClickListener removeListener;

    CategoryRemoveOfflineOkListener(CategoryRemoveClickListener removeListener)
    {
        this.removeListener = removeListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }

}
