/*
 * Validates the offer dialog's description and email. When both pass, it encrypts them with
 * CipherUtil.key, logs them as an analytics event named OFFER SERVICES DIALOG, shows a
 * confirmation toast and closes the dialog. When either check fails, the user sees a toast and the
 * dialog stays open.
 */
package com.welverex.dialogs;

import android.view.View;
import android.widget.Toast;

import com.welverex.crypto.CipherUtil;
import com.analytics.tracking.Analytics;
import com.welverex.scanner.R;

import java.util.HashMap;
import java.util.Map;

class OfferServicesSubmitListener implements View.OnClickListener {
    final OfferServicesDialog dialog;

    OfferServicesSubmitListener(OfferServicesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The description is checked before the email, so at most one toast appears per tap. Only
        // "", " " and a lone line break count as an empty description.
        if (dialog.serviceRequestField.getText().toString().compareTo("") == 0 || dialog.serviceRequestField.getText().toString().compareTo(" ") == 0 || dialog.serviceRequestField.getText().toString().compareTo("\n") == 0) {
            Toast.makeText(dialog.getActivity(), dialog.getString(R.string.wrongServiceDescription), Toast.LENGTH_SHORT).show();
            return;
        }
        else if (dialog.userEmailField.getText().toString().compareTo("") == 0 || dialog.userEmailField.getText().toString().compareTo(" ") == 0 ||
                dialog.userEmailField.getText().toString().compareTo("\n") == 0 || !dialog.userEmailField.getText().toString().contains("@") || !dialog.userEmailField.getText().toString().contains(".")) {
            Toast.makeText(dialog.getActivity(), dialog.getString(R.string.wrongEmail), Toast.LENGTH_SHORT).show();
            return;
        }
        else {
            // If encryption throws, both values stay empty strings and the event is still logged
            // with them.
            String encryptedServiceOffer = "";
            String encryptedUserEmail = "";
            try {
                encryptedServiceOffer =  CipherUtil.encrypt(dialog.serviceRequestField.getText().toString(), CipherUtil.key);
                encryptedUserEmail = CipherUtil.encrypt(dialog.userEmailField.getText().toString(), CipherUtil.key);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            Map<String, String> data = new HashMap<>();
            // The encrypted offer goes under the key "Service offer" and the encrypted email under
            // "ID".
            data.put("Service offer", encryptedServiceOffer);
            data.put("ID", encryptedUserEmail);
            Analytics.logEvent("OFFER SERVICES DIALOG", data);

            Toast.makeText(dialog.getActivity(), dialog.getString(R.string.serviceRequestSubmitted), Toast.LENGTH_LONG).show();

            dialog.dismiss();
        }
    }
}
