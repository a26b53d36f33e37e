/*
 * Second step of a capture, run when the focus attempt ends: shows a processing dialog, then calls
 * takePicture with the activity's shutter field as the JPEG callback and no shutter or raw
 * callback, whether or not focus succeeded.
 */
package com.welverex.scanner;

import android.app.ProgressDialog;
import android.hardware.Camera;

// Takes the picture once auto focus has finished
class CaptureAfterFocusCallback implements Camera.AutoFocusCallback{
		final AutoFocusClickListener owner;
		
		CaptureAfterFocusCallback(AutoFocusClickListener listener){
			this.owner = listener;
		}
	
		@Override
		public void onAutoFocus(boolean focused, Camera arg1) {
			this.owner.activity.progressDialog = ProgressDialog.show(this.owner.activity, "", this.owner.activity.getString(R.string.processing));
			this.owner.activity.camera.takePicture(null, null, this.owner.activity.shutter);
		}
	}
