/*
 * Closes the page removal dialog when its cancel button is tapped; no removal is requested.
 */
package com.welverex.dialogs;

import android.view.View;

class PageRemoveCancelListener implements View.OnClickListener {
    final PageRemoveDialog dialog;

    PageRemoveCancelListener(PageRemoveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
