/*
 * Dialog button handler that ends the DocumentModifierUpdated activity with RESULT_CANCELED
 * whichever button was pressed, so the caller's onActivityResult sees a cancel.
 */
package com.welverex.scanner;

import android.app.Activity;
import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener{
	
	final DocumentModifierUpdated activity;
	
	CancelDialogListener(DocumentModifierUpdated activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.setResult(Activity.RESULT_CANCELED);
		this.activity.finish();
	}
}
