/*
 * Saves the auto upload toggle's state to shared preferences under isDropboxUpload and shows a
 * short toast naming the new state.
 */
package com.welverex.dialogs;

import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.welverex.scanner.R;

class DropboxAutoUploadToggleListener implements CompoundButton.OnCheckedChangeListener {
	final DropboxSettingsDialog settings;

	DropboxAutoUploadToggleListener(DropboxSettingsDialog settings) {
		this.settings = settings;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The button's own state equals isChecked inside this callback; unlinkDropbox unchecking a
		// checked toggle also lands here.
		boolean autoUploadOn = buttonView.isChecked();
		SharedPreferences.Editor writer = settings.preferences.edit();

		if (autoUploadOn) {
			writer.putBoolean("isDropboxUpload", true);
			Toast.makeText(settings.getActivity().getApplicationContext(),settings.getString(R.string.dropboxAutoUploadOn), Toast.LENGTH_SHORT).show();
		} else {
			writer.putBoolean("isDropboxUpload", false);
			Toast.makeText(settings.getActivity().getApplicationContext(),settings.getString(R.string.dropboxAutoUploadOff),Toast.LENGTH_SHORT).show();
		}

		// commit writes the change synchronously, and its boolean result is ignored.
		writer.commit();
	}
}
