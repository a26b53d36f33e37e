/*
 * Callback the host activity implements to receive the confirm or cancel choice from the Dropbox
 * unlink dialog.
 */
package com.welverex.dialogs;

public interface DropboxUnlinkCallback {
    void onUnlinkConfirmed();
    void onUnlinkCancelled();
}
