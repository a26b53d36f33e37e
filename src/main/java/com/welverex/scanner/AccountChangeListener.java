/*
 * Handles a change in the linked Dropbox account. When the stored preferences still say Dropbox is
 * linked but the account is no longer linked, it cancels the current sync, clears the link, upload
 * and Wi-Fi sync flags, refreshes the documents and commits.
 */
package com.welverex.scanner;

import android.content.SharedPreferences;

import com.dropbox.sync.android.DbxAccount;
import com.dropbox.sync.android.DbxAccountManager;

class AccountChangeListener implements DbxAccountManager.AccountListener
{
    final MainMenuActivity activity;

    AccountChangeListener(MainMenuActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLinkedAccountChange(DbxAccountManager manager, final DbxAccount account)
    {
        // A missing flag defaults to true, so an unlinked account with no stored flag still goes
        // through the reset.
        boolean isDropbox = activity.preferences.getBoolean("isDropboxLink", true);
        if (isDropbox && !account.isLinked())
        {
            activity.syncManager.cancelCurrent();
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putBoolean("isDropboxLink", false);
            editor.putBoolean("isDropboxUpload", false);
            editor.putBoolean("isWifiSync", false);
            activity.dataProvider.refreshDocuments(activity);
            editor.commit();
        }
    }
}
