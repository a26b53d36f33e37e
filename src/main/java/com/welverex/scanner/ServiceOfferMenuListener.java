/*
 * Menu click handler for the service providers option. It logs a SERVICES analytics event with
 * Option set to SERVICE PROVIDERS and shows a new OfferServicesDialog through the activity's
 * support fragment manager.
 */
package com.welverex.scanner;

import android.support.v4.app.DialogFragment;

import com.actionbarsherlock.view.MenuItem;
import com.analytics.tracking.Analytics;
import com.welverex.dialogs.OfferServicesDialog;

import java.util.HashMap;

class ServiceOfferMenuListener implements MenuItem.OnMenuItemClickListener
{
    final RequestServiceActivity activity;

    ServiceOfferMenuListener(RequestServiceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        // Each click logs the event and shows a new dialog, replacing the activity's
        // offerServicesDialog reference.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Option", "SERVICE PROVIDERS");
        Analytics.trackEvent("SERVICES", map);
        activity.offerServicesDialog = new OfferServicesDialog();
        // The style is set before show, because DialogFragment applies it only when the dialog is
        // created.
        activity.offerServicesDialog.setStyle(DialogFragment.STYLE_NORMAL,
                R.style.DocumentSettingsDialog);

        activity.offerServicesDialog.show(activity.getSupportFragmentManager(), "Offer services dialog");

        // Returning false leaves the click unconsumed, so the menu's normal item handling still
        // runs afterwards.
        return false;
    }
}
