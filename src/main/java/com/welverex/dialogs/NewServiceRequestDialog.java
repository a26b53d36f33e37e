/*
 * Collects a service request text and a contact email, prefilled from the userId preference, and
 * shows a live character count. onCreateView must set preferences and emailInput before calling
 * loadSavedEmail. Submitting goes to ServiceRequestSubmitListener, which reads the package-visible
 * inputs; the learn more button opens an email chooser instead.
 */
package com.welverex.dialogs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welverex.scanner.R;
import com.welverex.crypto.CipherUtil;

/**
 * Dialog with a text input for accommodating users when they're adding a new service request.
 *
 */

public class NewServiceRequestDialog extends DialogFragment {
	/**
	 * Package-visible so ServiceRequestSubmitListener can read and validate them.
	 */
	EditText requestInput;
	EditText emailInput;
	TextView charCounter;
	private LinearLayout submitButton;
	private LinearLayout learnMoreButton;
	private SharedPreferences preferences;
	private CipherUtil crypto;

	public void loadSavedEmail() {
		String encryptedPreviousEmail = preferences.getString("userId","");
		String previousKey = "";

		try { previousKey = CipherUtil.decrypt(encryptedPreviousEmail, CipherUtil.key); }
		catch (Exception e1) { e1.printStackTrace(); }

		String[] partsPreviousKey = previousKey.split(" ; ");
		if (partsPreviousKey.length > 1) emailInput.setText(partsPreviousKey[1]);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_service_request, container);
		crypto = new CipherUtil();

		// Asks for the soft keyboard to show as soon as the dialog opens.
		getDialog().getWindow().setSoftInputMode(
												 WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		charCounter = (TextView) view.findViewById(R.id.charCounter);
		requestInput = (EditText) view.findViewById(R.id.serviceRequest);
		emailInput = (EditText) view.findViewById(R.id.userEmail);
		submitButton = (LinearLayout) view.findViewById(R.id.submitServiceRequest);
		learnMoreButton = (LinearLayout) view.findViewById(R.id.learnMore);
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

		loadSavedEmail();

		// Starts the counter at zero; the watcher below updates it on each edit.
		charCounter.setText("0/150");
		
		requestInput.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the length from the field rather than s; 12 typed characters show
				// "12/150".
				charCounter.setText(requestInput.getText().length() + "/150");
			}
		});

		submitButton.setOnClickListener(new ServiceRequestSubmitListener(this));

		// Opens an email chooser whose body ends with the typed email, encrypted with
		// CipherUtil.key. If encryption throws, the body ends with " ." only.
		learnMoreButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {		  
				String returnEmail = "";

				try { returnEmail = CipherUtil.encrypt(emailInput.getText().toString(),CipherUtil.key); } 
				catch (Exception e) { e.printStackTrace(); }

				Intent emailFirm = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",getString(R.string.emailAddress), null));
				emailFirm.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.firmEmailSubject));
				emailFirm.putExtra(Intent.EXTRA_TEXT, getString(R.string.firmEmailBody) + " " + returnEmail + ".");
				startActivity(Intent.createChooser(emailFirm, getString(R.string.emailClient)));
			}
		});

		return view;
	}
}
