/*
 * Cancel handler of the Dropbox unlink dialog: it reports the cancellation through the host
 * callback before dismissing the dialog.
 */
package com.welverex.dialogs;

import android.view.View;

class UnlinkCancelClickListener implements View.OnClickListener {
    final DropboxUnlinkDialog owner;

    UnlinkCancelClickListener(DropboxUnlinkDialog dropboxUnlinkDialog) {
        owner = dropboxUnlinkDialog;
    }

    @Override
    public void onClick(View view) {
        owner.callback.onUnlinkCancelled();
        owner.dismiss();
    }
}
