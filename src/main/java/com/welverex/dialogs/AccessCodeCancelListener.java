/*
 * Closes the access code dialog when its cancel button is clicked, without checking or storing
 * anything.
 */
package com.welverex.dialogs;

import android.view.View;

class AccessCodeCancelListener implements View.OnClickListener {
    final ServiceAccessCodeDialog dialog;

    AccessCodeCancelListener(ServiceAccessCodeDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
