/*
 * Positive-button handler for the remove alert about the id -2; its onClick has no body, so
 * pressing OK only closes the alert.
 */
package com.welverex.dialogs;

import android.content.DialogInterface;

class CategoryRemoveErrorOkListener implements DialogInterface.OnClickListener
{
    final CategoryRemoveClickListener removeListener;

    CategoryRemoveErrorOkListener(CategoryRemoveClickListener removeListener)
    {
        this.removeListener = removeListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }

}
