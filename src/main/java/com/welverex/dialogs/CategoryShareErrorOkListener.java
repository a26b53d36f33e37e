/*
 * Positive-button handler for the alert about sharing the id -2; its onClick has no body, so OK
 * only closes the alert.
 */
package com.welverex.dialogs;

import android.content.DialogInterface;

class CategoryShareErrorOkListener implements DialogInterface.OnClickListener
{
    final CategoryShareClickListener shareListener;

    CategoryShareErrorOkListener(CategoryShareClickListener shareListener)
    {
        this.shareListener = shareListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }

}
