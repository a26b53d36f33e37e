/*
 * Replaces the settings dialog with a ProviderSelectionDialog for the same document. The document
 * id is passed in the new dialog's arguments, the new dialog is shown and the old one is
 * dismissed.
 */
package com.welverex.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.welverex.scanner.R;

class OpenSettingsClickListener implements View.OnClickListener {
    final DocumentSettingsDialog owner;

    OpenSettingsClickListener(DocumentSettingsDialog documentSettingsDialog) {
        owner = documentSettingsDialog;
    }

    @Override
    public void onClick(View v) {
        FragmentManager fm = owner.getActivity().getSupportFragmentManager();
        ProviderSelectionDialog providerDialog = new ProviderSelectionDialog();
        Bundle args = new Bundle();
        // ProviderSelectionDialog must read the id under this same key.
        args.putLong("document_to_process_key", owner.documentId);
        providerDialog.setArguments(args);
        providerDialog.setStyle(DialogFragment.STYLE_NORMAL,R.style.DocumentSettingsDialog);
        providerDialog.show(fm, "dialog_provider_selection");
        owner.dismiss();
    }
}
