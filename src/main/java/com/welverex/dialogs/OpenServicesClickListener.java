/*
 * Handles a click on the services row of the document settings dialog. It starts
 * RequestServiceActivity with the dialog's document id as an extra and then dismisses the dialog.
 */
package com.welverex.dialogs;

import android.content.Intent;
import android.view.View;

import com.welverex.scanner.R;
import com.welverex.scanner.RequestServiceActivity;

/**
 * Services row: opens RequestServiceActivity for this document and closes the dialog.
 */
class OpenServicesClickListener implements View.OnClickListener {
    final DocumentSettingsDialog owner;

    OpenServicesClickListener(DocumentSettingsDialog documentSettingsDialog) {
        owner = documentSettingsDialog;
    }

    @Override
    public void onClick(View v) {
        Intent services = new Intent(owner.getActivity(), RequestServiceActivity.class);
        // The extra's key comes from a string resource, so the receiving activity must read it
        // with the same key.
        services.putExtra(owner.getString(R.string.documentIdKey), owner.documentId);
        owner.startActivity(services);
        // Dismissing after startActivity keeps the dialog from staying open behind the new screen.
        owner.dismiss();
    }
}
