/*
 * Collects a free-text offer of services and a contact email from the user. onCreateView inflates
 * the form and pre-fills the email from the stored, encrypted user id. It then attaches a text
 * watcher to the description field and listeners to the submit and learn-more buttons. The submit
 * listener reads serviceRequestField and userEmailField directly, so these fields are
 * package-private.
 */
package com.welverex.dialogs;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welverex.crypto.CipherUtil;
import com.welverex.scanner.R;

public class OfferServicesDialog extends DialogFragment {

    private LinearLayout learnMoreButton;
    EditText serviceRequestField;
    TextView charCounter;
    EditText userEmailField;
    private LinearLayout submitButton;
    private SharedPreferences preferences;
    private CipherUtil userIdCipher;

    public void loadSavedEmail() {
        String userId = preferences.getString("userId", "");
        String decryptedUserId = "";

        try {
            decryptedUserId = CipherUtil.decrypt(userId, CipherUtil.key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String[] splittedUserId = decryptedUserId.split(" ; ");
        int length = splittedUserId.length;
        if (length > 1) {
            userEmailField.setText(splittedUserId[1]);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.dialog_offer_services, container);
        userIdCipher = new CipherUtil();
        // Asks for the soft keyboard to be shown as soon as the dialog window opens.
        this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        this.charCounter = (TextView) layout.findViewById(R.id.charCounter);
        this.serviceRequestField = (EditText) layout.findViewById(R.id.serviceRequestOS);
        this.userEmailField = (EditText) layout.findViewById(R.id.userEmailOS);
        this.submitButton = (LinearLayout) layout.findViewById(R.id.submitServiceRequest);
        this.learnMoreButton = (LinearLayout) layout.findViewById(R.id.learnMore);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // This call must come after preferences and userEmailField are assigned above, because
        // loadSavedEmail uses both.
        loadSavedEmail();

        // The counter shows 0/150 before anything has been typed into the description.
        this.charCounter.setText("0/150");

        serviceRequestField.addTextChangedListener(new OfferServicesTextWatcher(this));
        this.submitButton.setOnClickListener(new OfferServicesSubmitListener(this));
        this.learnMoreButton.setOnClickListener(new OfferServicesLearnMoreListener(this));



        return layout;
    }

}
