/*
 * Click handler for the category's upload-all button, installed only when some document is
 * downloaded but not on Dropbox; it asks DocumentActions to upload the whole category, then closes
 * the dialog.
 */
package com.welverex.dialogs;

import android.view.View;
import android.view.View.OnClickListener;

class CategoryUploadAllClickListener implements OnClickListener
{
    final CategorySettingsDialog categoryDialog;

    CategoryUploadAllClickListener(CategorySettingsDialog categoryDialog)
    {
        this.categoryDialog = categoryDialog;
    }

    @Override
    public void onClick(View v)
    {
        categoryDialog.dataProvider.uploadCategory(categoryDialog.categoryNumericId);
        categoryDialog.dismiss();
    }
}
