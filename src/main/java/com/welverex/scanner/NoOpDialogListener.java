/*
 * Dialog button handler that does nothing, so pressing the button just closes the dialog.
 */
package com.welverex.scanner;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener{
	final DocumentModifierUpdated activity;
	
	NoOpDialogListener(DocumentModifierUpdated activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}	
}
