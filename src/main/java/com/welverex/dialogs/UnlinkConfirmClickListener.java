/*
 * Confirm handler of the Dropbox unlink dialog: it reports the confirmation through the host
 * callback, then dismisses the dialog.
 */
package com.welverex.dialogs;

import android.view.View;

class UnlinkConfirmClickListener implements View.OnClickListener{
    final DropboxUnlinkDialog owner;

    UnlinkConfirmClickListener(DropboxUnlinkDialog dropboxUnlinkDialog) {
        owner = dropboxUnlinkDialog;
    }

    @Override
    public void onClick(View view) {
        owner.callback.onUnlinkConfirmed();
        owner.dismiss();
    }
}
