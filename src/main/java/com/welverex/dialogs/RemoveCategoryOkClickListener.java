package com.welverex.dialogs;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.View.OnClickListener;

import com.welverex.Providers.tasks.TaskCallback;

/**
 * OK button: deletes the confirmed category and closes the dialog.
 */
class RemoveCategoryOkClickListener implements OnClickListener
{
    final RemoveCategoryDialog removeCategoryDialog;

    RemoveCategoryOkClickListener(RemoveCategoryDialog removeCategoryDialog)
    {
        this.removeCategoryDialog = removeCategoryDialog;
    }

    @Override
    public void onClick(View v)
    {
        // Both buttons stop responding first, so a repeated tap cannot start a second delete. The
        // current orientation is locked while the progress dialog is up, then released to the
        // sensor. The activity must implement TaskCallback.
        removeCategoryDialog.okButton.setClickable(false);
        removeCategoryDialog.cancelButton.setClickable(false);
        removeCategoryDialog.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        removeCategoryDialog.progressDialog = ProgressDialog.show(removeCategoryDialog.getActivity(), "",
                "Removing folder");
        removeCategoryDialog.dataProvider.deleteCategory(removeCategoryDialog.categoryNumericId,
                (TaskCallback) removeCategoryDialog.getActivity());
        removeCategoryDialog.progressDialog.dismiss();
        removeCategoryDialog.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        removeCategoryDialog.dismiss();
    }
}
