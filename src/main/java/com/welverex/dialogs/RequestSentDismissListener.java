/*
 * Positive-button listener for the result alert shown by SubmitServiceRequestTask. It holds that
 * task, and its onClick ignores every click.
 */
package com.welverex.dialogs;

import android.content.DialogInterface;

class RequestSentDismissListener implements DialogInterface.OnClickListener {
    final SubmitServiceRequestTask task;

    RequestSentDismissListener(SubmitServiceRequestTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
