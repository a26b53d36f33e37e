/*
 * Click handler for the category settings dialog's download button, installed only when some
 * document in the category is on Dropbox but not downloaded; it asks the dialog's DocumentActions
 * to download the whole category by numeric id, then closes the dialog.
 */
package com.welverex.dialogs;

import android.view.View;
import android.view.View.OnClickListener;

class CategoryDownloadAllClickListener implements OnClickListener
{
    final CategorySettingsDialog categoryDialog;

    CategoryDownloadAllClickListener(CategorySettingsDialog categoryDialog)
    {
        this.categoryDialog = categoryDialog;
    }

    @Override
    public void onClick(View v)
    {
        categoryDialog.dataProvider.downloadCategory(categoryDialog.categoryNumericId);
        categoryDialog.dismiss();
    }
}
