package com.welverex.scanner;

class ResetCaptureFlagRunnable implements Runnable{
	final CameraActivity activity;
	
	ResetCaptureFlagRunnable(CameraActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run(){
		// Clears exitRequested whenever this runs.
		this.activity.exitRequested = false;
	}
	
}
