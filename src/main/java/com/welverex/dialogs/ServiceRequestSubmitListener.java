/*
 * Validates the request text and email from NewServiceRequestDialog, then logs both, encrypted
 * with CipherUtil.key, as an analytics event and closes the dialog. When both checks fail only the
 * description error is shown.
 */
package com.welverex.dialogs;

import android.view.View;
import android.widget.Toast;

import com.analytics.tracking.Analytics;
import com.welverex.scanner.R;
import com.welverex.crypto.CipherUtil;

import java.util.HashMap;
import java.util.Map;

class ServiceRequestSubmitListener implements View.OnClickListener {
	final NewServiceRequestDialog dialog;

	ServiceRequestSubmitListener(NewServiceRequestDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		boolean descriptionValid = true;
		boolean emailValid = true;

		// Only the exact strings "", " " and "\n" count as empty; two spaces pass.
		if ((dialog.requestInput.getText().toString().compareTo("") == 0) ||
		    (dialog.requestInput.getText().toString().compareTo(" ") == 0) ||
		    (dialog.requestInput.getText().toString().compareTo("\n") == 0)) descriptionValid = false;

		if ((dialog.emailInput.getText().toString().compareTo("") == 0) ||
		    (dialog.emailInput.getText().toString().compareTo(" ") == 0) ||
		    (dialog.emailInput.getText().toString().compareTo("\n") == 0) ||
		    (!dialog.emailInput.getText().toString().contains("@")) ||
		    (!dialog.emailInput.getText().toString().contains("."))) emailValid = false;

		if (descriptionValid && emailValid) {
			String encryptedEmail = "";
			String encryptedRequest = "";

			// An exception leaves any value not yet encrypted empty, yet the event is still logged
			// and the dialog closed.
			try {
				encryptedRequest = CipherUtil.encrypt(dialog.requestInput.getText().toString(),CipherUtil.key);
				encryptedEmail = CipherUtil.encrypt(dialog.emailInput.getText().toString(),CipherUtil.key);
			} catch (Exception e1) { e1.printStackTrace(); }

			Map<String, String> dataMap = new HashMap<String, String>();
			dataMap.put("Service request", encryptedRequest);
			dataMap.put("ID", encryptedEmail);
		   
			Analytics.logEvent("SERVICE REQUEST DIALOG", dataMap);

			Toast.makeText(dialog.getActivity(),
				       dialog.getString(R.string.serviceRequestSubmitted),
				       Toast.LENGTH_LONG).show();

			dialog.dismiss();
		} else if (descriptionValid) Toast.makeText(dialog.getActivity(),dialog.getString(R.string.wrongEmail),Toast.LENGTH_SHORT).show();
		else Toast.makeText(dialog.getActivity(),dialog.getString(R.string.wrongRequestDescription),Toast.LENGTH_SHORT).show();
	}
}
