package com.welverex.scanner;

import android.app.ProgressDialog;
import android.view.View;

class AcceptClickListener implements View.OnClickListener{
	final CameraActivity activity;

	AcceptClickListener(CameraActivity activity) {
			this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The buttons are disabled and acceptRequested is set before finishOrShowProgress, so
		// that call sees the accept.
		this.activity.disableButtons();
		System.out.println("listener");
		this.activity.progressDialog = ProgressDialog.show(this.activity, "", this.activity.getString(R.string.processing));
		this.activity.acceptRequested = true;
		this.activity.finishOrShowProgress();
	}
}
