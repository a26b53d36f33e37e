/*
 * Dialog button listener whose click adds nothing to the dialog's own dismissal; it only keeps its
 * owner.
 */
package com.welverex.Providers;

import android.content.DialogInterface;

class OwnerNoOpClickListener implements DialogInterface.OnClickListener {
	final DocumentActions owner;
	
	OwnerNoOpClickListener(DocumentActions owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
