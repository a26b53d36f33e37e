/*
 * Closes the provider selection dialog when its dismiss button is tapped, without selecting any
 * provider.
 */
package com.welverex.dialogs;

import android.view.View;

class ProviderSelectionDismissListener implements View.OnClickListener {
    final ProviderSelectionDialog dialog;

    ProviderSelectionDismissListener(ProviderSelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
