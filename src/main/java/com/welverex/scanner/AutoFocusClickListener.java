/*
 * Starts a capture: disables the activity's buttons, then requests auto focus with
 * CaptureAfterFocusCallback, which takes the picture; without a camera nothing else happens.
 */
package com.welverex.scanner;

import android.view.View;

class AutoFocusClickListener implements View.OnClickListener{
		final CameraActivity activity;
		
		AutoFocusClickListener(CameraActivity activity){
			this.activity = activity;
		}
		
		@Override
		public void onClick(View v) {
			this.activity.disableButtons();
			    
			if(this.activity.camera != null){
		    	this.activity.camera.autoFocus(new CaptureAfterFocusCallback(this));
		    }
			
		}
	}
