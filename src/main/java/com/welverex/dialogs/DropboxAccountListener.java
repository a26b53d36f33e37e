/*
 * Copies the linked account's user name into the settings dialog's name field each time the
 * account reports a change.
 */
package com.welverex.dialogs;

import com.dropbox.sync.android.DbxAccount;

class DropboxAccountListener implements DbxAccount.Listener {	
	final DropboxSettingsDialog settings;
	
	DropboxAccountListener(DropboxSettingsDialog settings) {
		this.settings = settings;
	}
	
	@Override
	public void onAccountChange(DbxAccount account) {
		settings.userNameText.setText(account.getAccountInfo().userName);
	}
}
