/*
 * Click handler for the document settings dialog's edit button. When there is no sync network and
 * the document has no local file, it shows an alert and leaves the settings dialog open. Otherwise
 * it opens a DocumentEditDialog with the document's id, name and category name, then closes the
 * settings dialog.
 */
package com.welverex.dialogs;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.View.OnClickListener;

import com.welverex.store.FileStore;
import com.welverex.scanner.R;

class DocumentEditClickListener implements OnClickListener
{
    final DocumentSettingsDialog documentDialog;

    DocumentEditClickListener(DocumentSettingsDialog documentDialog)
    {
        this.documentDialog = documentDialog;
    }

    @Override
    public void onClick(View v)
    {
        // Either condition is enough to go ahead: with a sync network the document can be edited
        // even when no local file exists, and with a local file it can be edited offline.
        if (!documentDialog.dataProvider.isNetworkAvailableForSync()
                && !FileStore.hasLocalFile(documentDialog.documentId))
        {
            new AlertDialog.Builder(documentDialog.getActivity())
                    .setMessage(documentDialog.getString(R.string.dropboxFilesCannotBeEditedWhenConnectionNotAvailable))
                    .setPositiveButton("OK", new DocumentEditErrorOkListener(this)).show();
        }
        else
        {
            DialogFragment editDialog = new DocumentEditDialog();
            Bundle args = new Bundle();
            // The keys are resource strings, so the edit dialog must read the same keys to find
            // these values.
            args.putLong(documentDialog.getActivity().getString(R.string.documentIdKey), documentDialog.documentId);
            args.putString(documentDialog.getActivity().getString(R.string.documentNameKey),
                    documentDialog.documentName);
            args.putString(documentDialog.getActivity().getString(R.string.documentCategoryKey),
                    documentDialog.categoryName);
            editDialog.setArguments(args);
            editDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DocumentSettingsDialog);
            // Shown straight through the fragment manager, with no back stack entry and no removal
            // of an earlier dialog under this tag.
            editDialog.show(documentDialog.getFragmentManager(), "Edit document dialog");
            // Only the success path dismisses; after the alert, the settings dialog is still open.
            documentDialog.dismiss();
        }
    }
}
