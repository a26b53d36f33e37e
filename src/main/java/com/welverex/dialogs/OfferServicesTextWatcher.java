/*
 * Updates the dialog's counter to show the field's current length over 150 after every change,
 * deletions included.
 */
package com.welverex.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the length of the offer text against 150, e.g. 12 characters gives "12/150".
 */
class OfferServicesTextWatcher implements TextWatcher {
    final OfferServicesDialog dialog;

    OfferServicesTextWatcher(OfferServicesDialog dialog) {
        this.dialog = dialog;
    }

    public void afterTextChanged(Editable s) {}

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field rather than s, which holds the same text. Nothing here stops input past
        // 150, so "160/150" can be shown.
        dialog.charCounter.setText(dialog.serviceRequestField.getText().length() + "/150");
    }
}
