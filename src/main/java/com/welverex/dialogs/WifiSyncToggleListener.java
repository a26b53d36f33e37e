/*
 * Stores the sync toggle state in shared preferences under isWifiSync and shows a toast with the
 * matching mobileNetworkSync string.
 */
package com.welverex.dialogs;

import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.welverex.scanner.R;

class WifiSyncToggleListener implements CompoundButton.OnCheckedChangeListener {
	final DropboxSettingsDialog settings;

	WifiSyncToggleListener(DropboxSettingsDialog settings) {
		this.settings = settings;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// When unlinkDropbox unchecks a checked toggle, this runs too, writing false and showing
		// the off toast.
		boolean mobileSyncOn = buttonView.isChecked();
		SharedPreferences.Editor writer = settings.preferences.edit();
		
		if (mobileSyncOn) {
			writer.putBoolean("isWifiSync", true);
			Toast.makeText(settings.getActivity().getApplicationContext(),settings.getString(R.string.mobileNetworkSyncOn),Toast.LENGTH_SHORT).show();
		} else {
			writer.putBoolean("isWifiSync", false);
			Toast.makeText(settings.getActivity().getApplicationContext(),settings.getString(R.string.mobileNetworkSyncOff),Toast.LENGTH_SHORT).show();
		}
		
		writer.commit();
	}
	
}
