/*
 * Dismisses the category add dialog it was built with whenever the bound view is clicked.
 */
package com.welverex.dialogs;

import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
	
	final CategoryAddDialog dialog;
	
	CloseDialogClickListener(CategoryAddDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
