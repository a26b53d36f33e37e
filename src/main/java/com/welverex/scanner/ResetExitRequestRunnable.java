/*
 * Runnable holding the CameraActivity it was built with; when run, it writes the activity's
 * exitRequested field directly.
 */
package com.welverex.scanner;

class ResetExitRequestRunnable implements Runnable{
	final CameraActivity activity;
	
	ResetExitRequestRunnable(CameraActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run(){
		// Clears exitRequested whenever this runs.
		this.activity.exitRequested = false;
	}
	
}
