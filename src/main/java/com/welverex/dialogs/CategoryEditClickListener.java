/*
 * Click handler for the category settings dialog's edit button. It refuses the id -2 with an
 * alert, and refuses offline edits of categories that need the network with another alert.
 * Otherwise it opens an EditCategoryDialog, passing the category name and numeric id as arguments.
 * In every case the settings dialog is dismissed at the end, so it does not stay open behind the
 * alert or the edit dialog.
 */
package com.welverex.dialogs;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;

import com.welverex.store.CategoryStore;
import com.welverex.scanner.R;

class CategoryEditClickListener implements OnClickListener
{
    final CategorySettingsDialog categoryDialog;

    CategoryEditClickListener(CategorySettingsDialog categoryDialog)
    {
        this.categoryDialog = categoryDialog;
    }

    @Override
    public void onClick(View v)
    {
        // The id -2 is checked first, so it gets the cannot-be-edited message whatever the network
        // state.
        if (categoryDialog.categoryNumericId == -2)
        {
            new AlertDialog.Builder(categoryDialog.getActivity()).setMessage(categoryDialog.getString(R.string.allDocumentsCategoryCannotBeEdited))
                    .setPositiveButton("OK", new CategoryEditErrorOkListener(this)).show();
        }
        else
        {
            // Refused only when all three are false: no sync network, category not local only and not
            // local and on Dropbox. A local-only or local-and-Dropbox category can still be edited offline.
            if (!categoryDialog.dataProvider.isNetworkAvailableForSync()
                    && !CategoryStore.isLocalOnly(categoryDialog.categoryNumericId)
                    && !categoryDialog.categoryManager.isLocalAndOnDropbox(categoryDialog.categoryNumericId))
            {
                new AlertDialog.Builder(categoryDialog.getActivity())
                        .setMessage(categoryDialog.getString(R.string.dropboxCategoriesCannotBeEditedWhenConnectionNotAvailable))
                        .setPositiveButton("OK", new CategoryEditOfflineOkListener(this)).show();
            }
            else
            {
                // Stored on the settings dialog, so the new fragment can be reached from there
                // after this listener returns.
                categoryDialog.editDialog = new EditCategoryDialog();
                FragmentTransaction ft = categoryDialog.getFragmentManager().beginTransaction();
                String tag = "editCategoryDialog";
                // A fragment left under the same tag is removed in the same transaction, so two
                // edit dialogs never stack under one tag.
                Fragment prev = categoryDialog.getFragmentManager().findFragmentByTag(tag);
                if (prev != null)
                {
                    ft.remove(prev);
                }
                // The back stack entry lets Back undo the transaction, which closes the edit
                // dialog.
                ft.addToBackStack(null);
                categoryDialog.editDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DocumentSettingsDialog);
                Bundle b = new Bundle();
                // These argument keys are the same resource strings EditCategoryDialog reads in
                // onCreateView; changing one side alone leaves it with a null name and id 0.
                b.putString(categoryDialog.getString(R.string.categoryId), categoryDialog.categoryName);
                b.putLong(categoryDialog.getString(R.string.categoryNumericId), categoryDialog.categoryNumericId);
                categoryDialog.editDialog.setArguments(b);

                // Showing with the transaction commits it, including the remove and the back stack
                // entry.
                categoryDialog.editDialog.show(ft, tag);
            }
        }
        // Runs on all three paths; the alerts were built on the activity, so they stay visible
        // after the settings dialog closes.
        categoryDialog.dismiss();
    }
}
