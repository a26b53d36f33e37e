/*
 * Reacts to the Dropbox link toggle: checking starts account linking, unchecking shows an unlink
 * confirmation dialog, unless the settings dialog set actOnLinkChange false to mark a programmatic
 * change.
 */
package com.welverex.dialogs;

import android.support.v4.app.DialogFragment;
import android.widget.CompoundButton;

import com.welverex.scanner.R;

class DropboxLinkToggleListener implements CompoundButton.OnCheckedChangeListener {
	final DropboxSettingsDialog settings;

	DropboxLinkToggleListener(DropboxSettingsDialog settings) {
		this.settings = settings;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (settings.actOnLinkChange) {

			if (buttonView.isChecked()) settings.dropboxManager.linkAccount(settings.getActivity());
			else {
				settings.unlinkDialog = new DropboxUnlinkDialog();
				settings.unlinkDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DocumentSettingsDialog);
				settings.unlinkDialog.show(settings.getFragmentManager(), "Dropbox unlink dialog");
			}
			
		} else {
			// Consumes the skip and rearms both flags for the next user change.
			settings.actOnLinkChange = true;
			settings.enableUploadOnLink = true;
		}

	}

}
