/*
 * On tap, logs an analytics event and shows a new service-request dialog over the host activity.
 */
package com.welverex.Fragments;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.analytics.tracking.Analytics;
import com.welverex.dialogs.NewServiceRequestDialog;
import com.welverex.scanner.R;
import com.welverex.scanner.RequestServiceActivity;

import java.util.HashMap;
import java.util.Map;

class SubmitServiceClickListener implements View.OnClickListener {
    final ServicesListFragment owner;

    SubmitServiceClickListener(ServicesListFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        Map<String, String> mParams = new HashMap<String, String>();
        // Same event name as the providers button; only the Option value tells the two apart.
        mParams.put("Option", "SUBMIT SERVICE");
        Analytics.logEvent("MAIN", mParams);

        owner.requestDialog = new NewServiceRequestDialog();
        owner.requestDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DocumentSettingsDialog);
        // The dialog is shown with the activity's support fragment manager, so the host must be a
        // RequestServiceActivity.
        owner.requestDialog.show(((RequestServiceActivity) owner.getActivity()).getSupportFragmentManager(), "Service request dialog");
    }
}
