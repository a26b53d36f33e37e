package com.welverex.dialogs;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.welverex.Providers.tasks.TaskCallback;
import com.welverex.store.CategoryStore;
import com.welverex.scanner.R;

/**
 * OK button: checks the new name and starts the rename.
 */
class EditCategoryOkClickListener implements OnClickListener
{
    final EditCategoryDialog editCategoryDialog;

    EditCategoryOkClickListener(EditCategoryDialog editCategoryDialog)
    {
        this.editCategoryDialog = editCategoryDialog;
    }

    @Override
    public void onClick(View v)
    {
        String categoryName = editCategoryDialog.nameEditText.getText().toString();

        // Accepted only when no category already has this name, the name is not empty, it starts
        // with neither a line break nor a space, and hasInvalidCharacters finds nothing. Any other input
        // gets a short toast and leaves the dialog open.
        if (CategoryStore.getCategoryByName(categoryName) == null
                && !categoryName.equals("")
                && !categoryName.startsWith("\n")
                && !categoryName.startsWith(" ")
                && !editCategoryDialog.dataProvider.hasInvalidCharacters(categoryName))
        {
            // Both buttons stop responding before the rename, so a second tap cannot start another
            // one. The activity must implement TaskCallback, or the cast throws
            // ClassCastException.
            editCategoryDialog.okButton.setClickable(false);
            editCategoryDialog.cancelButton.setClickable(false);
            editCategoryDialog.dataProvider.renameCategory(editCategoryDialog.categoryNumericId, categoryName,
                    (TaskCallback) editCategoryDialog.getActivity());

            editCategoryDialog.dismiss();
        }
        else {
            Toast.makeText(editCategoryDialog.getActivity(), editCategoryDialog.getString(R.string.categoryEditionWrongInput),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
