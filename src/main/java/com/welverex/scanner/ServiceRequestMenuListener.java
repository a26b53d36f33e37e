/*
 * Menu click handler for the submit-service option. It logs a SERVICES analytics event with Option
 * set to SUBMIT SERVICE and shows a new NewServiceRequestDialog through the activity's support
 * fragment manager.
 */
package com.welverex.scanner;

import android.support.v4.app.DialogFragment;

import com.actionbarsherlock.view.MenuItem;
import com.analytics.tracking.Analytics;
import com.welverex.dialogs.NewServiceRequestDialog;

import java.util.HashMap;

class ServiceRequestMenuListener implements MenuItem.OnMenuItemClickListener
{
    final RequestServiceActivity activity;

    ServiceRequestMenuListener(RequestServiceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        // Each click logs the event and shows a new dialog, replacing the activity's
        // newServiceRequestDialog reference.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Option", "SUBMIT SERVICE");
        Analytics.trackEvent("SERVICES", map);
        activity.newServiceRequestDialog = new NewServiceRequestDialog();
        // The style is set before show, because DialogFragment applies it only when the dialog is
        // created.
        activity.newServiceRequestDialog.setStyle(DialogFragment.STYLE_NORMAL,
                R.style.DocumentSettingsDialog);
        activity.newServiceRequestDialog.show(activity.getSupportFragmentManager(),
                "Service request dialog");

        // Returning false leaves the click unconsumed, so the menu's normal item handling still
        // runs afterwards.
        return false;
    }
}
