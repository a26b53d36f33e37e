/*
 * Shares the settings dialog's document when a network is available and then closes the dialog.
 * Otherwise it shows a no-internet alert and leaves the settings dialog open so the user can try
 * again.
 */
package com.welverex.dialogs;

import android.app.AlertDialog;
import android.view.View;

import com.welverex.scanner.R;

class SendWhenOnlineListener implements View.OnClickListener{
    final DocumentSettingsDialog owner;

    SendWhenOnlineListener(DocumentSettingsDialog documentSettingsDialog) {
        owner = documentSettingsDialog;
    }

    @Override
    public void onClick(View v) {
        if(owner.dataProvider.isNetworkAvailable()){
            owner.dataProvider.shareDocument(owner.getActivity(), owner.documentId);
            owner.dismiss();
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
            builder.setMessage(owner.getString(R.string.noInternet));
            builder.setPositiveButton("OK", new NoInternetAlertListener(this));
            builder.show();
        }
    }
}
