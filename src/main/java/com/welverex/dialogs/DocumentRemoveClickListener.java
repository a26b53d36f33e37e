/*
 * Click handler for the document settings dialog's remove button. When there is no sync network
 * and no local file for the document, it shows an alert and keeps the settings dialog open.
 * Otherwise it opens a DocumentRemoveDialog with the document's name, category name and id, then
 * closes the settings dialog.
 */
package com.welverex.dialogs;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.View.OnClickListener;

import com.welverex.store.FileStore;
import com.welverex.scanner.R;

class DocumentRemoveClickListener implements OnClickListener
{
    final DocumentSettingsDialog documentDialog;

    DocumentRemoveClickListener(DocumentSettingsDialog documentDialog)
    {
        this.documentDialog = documentDialog;
    }

    @Override
    public void onClick(View v)
    {
        // A sync network or a local file is enough to allow removal; only a document with neither
        // is refused.
        if (!documentDialog.dataProvider.isNetworkAvailableForSync()
                && !FileStore.hasLocalFile(documentDialog.documentId))
        {
            new AlertDialog.Builder(documentDialog.getActivity())
                    .setMessage(documentDialog.getString(R.string.dropboxFilesCannotBeRemovedWhenConnectionNotAvailable))
                    .setPositiveButton("OK", new NoOpDialogListener(this)).show();
        }
        else
        {
            DialogFragment removeDialog = new DocumentRemoveDialog();
            Bundle args = new Bundle();
            args.putString(documentDialog.getActivity().getString(R.string.documentNameKey),
                    documentDialog.documentName);
            args.putString(documentDialog.getActivity().getString(R.string.documentCategoryKey),
                    documentDialog.categoryName);
            // The argument keys are resource strings shared with the edit listener, so the remove
            // dialog must read the same keys.
            args.putLong(documentDialog.getActivity().getString(R.string.documentIdKey), documentDialog.documentId);
            removeDialog.setArguments(args);
            removeDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DocumentSettingsDialog);
            // Shown directly through the fragment manager, without a back stack entry or removal
            // of an earlier dialog under this tag.
            removeDialog.show(documentDialog.getFragmentManager(), "Remove document dialog");
            // Only the success path dismisses; after the alert, the settings dialog stays open.
            documentDialog.dismiss();
        }
    }
}
