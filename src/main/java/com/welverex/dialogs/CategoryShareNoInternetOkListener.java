/*
 * Positive-button handler for the no-internet share alert; its onClick has no body, so pressing OK
 * only closes the alert.
 */
package com.welverex.dialogs;

import android.content.DialogInterface;

class CategoryShareNoInternetOkListener implements DialogInterface.OnClickListener
{
    final CategoryShareClickListener shareListener;

    CategoryShareNoInternetOkListener(CategoryShareClickListener shareListener)
    {
        this.shareListener = shareListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }

}
