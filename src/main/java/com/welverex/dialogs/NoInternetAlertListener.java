/*
 * Positive-button handler for the no-internet alert; its onClick is empty, so pressing the button
 * only closes the alert and nothing is retried.
 */
package com.welverex.dialogs;

import android.content.DialogInterface;

class NoInternetAlertListener implements DialogInterface.OnClickListener {
    final SendWhenOnlineListener owner;

    NoInternetAlertListener(SendWhenOnlineListener sendWhenOnlineListener) {
        owner = sendWhenOnlineListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
