/*
 * Click handler for the edit category dialog's cancel button; it only closes that dialog, so no
 * rename is sent.
 */
package com.welverex.dialogs;

import android.view.View;
import android.view.View.OnClickListener;

class EditCategoryCancelClickListener implements OnClickListener
{
    final EditCategoryDialog editCategoryDialog;

    EditCategoryCancelClickListener(EditCategoryDialog editCategoryDialog)
    {
        this.editCategoryDialog = editCategoryDialog;
    }

    @Override
    public void onClick(View v)
    {
        editCategoryDialog.dismiss();
    }
}
