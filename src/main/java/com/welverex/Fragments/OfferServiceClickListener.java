/*
 * On tap, logs an analytics event and shows a new offer-services dialog over the host activity.
 */
package com.welverex.Fragments;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.analytics.tracking.Analytics;
import com.welverex.dialogs.OfferServicesDialog;
import com.welverex.scanner.R;
import com.welverex.scanner.RequestServiceActivity;

import java.util.HashMap;
import java.util.Map;

class OfferServiceClickListener implements View.OnClickListener {
    final ServicesListFragment owner;

    OfferServiceClickListener(ServicesListFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // The event goes under the name MAIN, with the Option value identifying this button.
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("Option", "SERVICE PROVIDERS");
        Analytics.logEvent("MAIN", mParams);
        // A fresh dialog is made on every tap and kept in the owner's field, replacing any earlier
        // reference.
        owner.offerDialog = new OfferServicesDialog();
        owner.offerDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DocumentSettingsDialog);
        owner.offerDialog.show(((RequestServiceActivity) owner.getActivity()).getSupportFragmentManager(), "Offer services dialog");
    }
}
