/*
 * Click handler for the remove category dialog's cancel button; it only closes the dialog, so
 * nothing is deleted.
 */
package com.welverex.dialogs;

import android.view.View;
import android.view.View.OnClickListener;

class RemoveCategoryCancelClickListener implements OnClickListener
{
    final RemoveCategoryDialog removeCategoryDialog;

    RemoveCategoryCancelClickListener(RemoveCategoryDialog removeCategoryDialog)
    {
        this.removeCategoryDialog = removeCategoryDialog;
    }

    @Override
    public void onClick(View v)
    {
        removeCategoryDialog.dismiss();
    }
}
