/*
 * Positive-button handler that only dismisses the alert it belongs to; the description alert shown
 * by InfoClickListener uses it.
 */
package com.welverex.Providers.languagerepublic;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final InfoClickListener owner;
	
	DismissClickListener(InfoClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}		
}
