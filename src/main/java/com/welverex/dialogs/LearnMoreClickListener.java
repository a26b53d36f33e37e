/*
 * Opens a LearnMoreDialog over the service request dialog for the provider that the request dialog
 * was built for.
 */
package com.welverex.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.welverex.scanner.R;
import com.welverex.scanner.RequestServiceActivity;

class LearnMoreClickListener implements View.OnClickListener {
    final ServiceRequestDialog dialog;

    LearnMoreClickListener(ServiceRequestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        LearnMoreDialog learnMoreDialog = new LearnMoreDialog();
        Bundle bundle = new Bundle();

        // The key is the serviceProviderId string resource, which is the same key LearnMoreDialog
        // uses to read the id back.
        bundle.putLong(dialog.getActivity().getString(R.string.serviceProviderId), dialog.serviceProviderId);
        learnMoreDialog.setArguments(bundle);

        learnMoreDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DocumentSettingsDialog);
        // The host activity is cast to RequestServiceActivity to reach its support fragment
        // manager, so the cast throws if the dialog is hosted anywhere else.
        learnMoreDialog.show(((RequestServiceActivity) dialog.getActivity()).getSupportFragmentManager(), "LearnMoreDialog");
    }
}
