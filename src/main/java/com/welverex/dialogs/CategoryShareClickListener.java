/*
 * Click handler for the category settings dialog's share button. It refuses the id -2, shares the
 * category when a network is available and then closes the dialog, and shows a no-internet alert
 * otherwise.
 */
package com.welverex.dialogs;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.welverex.scanner.R;

class CategoryShareClickListener implements OnClickListener
{
    final CategorySettingsDialog categoryDialog;

    CategoryShareClickListener(CategorySettingsDialog categoryDialog)
    {
        this.categoryDialog = categoryDialog;
    }

    @Override
    public void onClick(View v)
    {
        if (categoryDialog.categoryNumericId == -2)
        {
            new AlertDialog.Builder(categoryDialog.getActivity()).setMessage(categoryDialog.getString(R.string.allDocumentsCategoryCannotBeShared))
                    .setPositiveButton("OK", new CategoryShareErrorOkListener(this)).show();
        }
        else if (categoryDialog.dataProvider.isNetworkAvailable())
        {
            categoryDialog.dataProvider.shareCategory(categoryDialog.categoryNumericId);
            // Dismissed only after sharing; on either alert path the settings dialog stays open
            // under the alert.
            categoryDialog.dismiss();
        }
        else
        {
            new AlertDialog.Builder(categoryDialog.getActivity()).setMessage(categoryDialog.getString(R.string.noInternet))
                    .setPositiveButton("OK", new CategoryShareNoInternetOkListener(this)).show();
        }
    }
}
