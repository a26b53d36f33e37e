/*
 * Closes the service request dialog when its cancel button is tapped, without submitting anything.
 */
package com.welverex.dialogs;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ServiceRequestDialog dialog;

    CancelClickListener(ServiceRequestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
