/*
 * Opens ServiceProvidersDialog for the picked subtype, passing its id and the list dialog's
 * documentId in a bundle, then dismisses the subtype list.
 */
package com.welverex.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;

import com.welverex.WelverexServerSynchronization.ServiceSubType;
import com.welverex.scanner.R;

class ServiceSubTypeItemClickListener implements AdapterView.OnItemClickListener {
    final ServiceSubTypeListDialog dialog;

    ServiceSubTypeItemClickListener(ServiceSubTypeListDialog dialog) {
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView<?> av, View view, int position, long id) {
        // The cast needs the adapter to hold ServiceSubType items; the bundle keys are string
        // resources shared with the other dialogs.
        ServiceSubType subtype = (ServiceSubType) av.getItemAtPosition(position);
        Bundle bundle = new Bundle();

        bundle.putLong(dialog.getString(R.string.serviceSubTypeId), subtype.getId());
        bundle.putLong(dialog.getString(R.string.documentIdKey), dialog.documentId);

        ServiceProvidersDialog providersDialog = new ServiceProvidersDialog();
        
        providersDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DocumentSettingsDialog);
        providersDialog.setArguments(bundle);
        providersDialog.show(dialog.getFragmentManager(), "ServiceProvidersListDialogd");
        // Dismissed after show, while its fragment manager is still usable.
        dialog.dismiss();
    }
}
