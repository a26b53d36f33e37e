/*
 * Handles OK on the alert shown when a document has no scan record; the click adds no action of
 * its own.
 */
package com.welverex.dialogs;

import android.content.DialogInterface;

class AlertOkClickListener implements DialogInterface.OnClickListener {
	final ServiceProviderItemClickListener parent;
	
	AlertOkClickListener(ServiceProviderItemClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
};
