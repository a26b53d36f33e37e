/*
 * Clears the activity's exitPressedOnce flag when run, undoing an earlier back press.
 */
package com.welverex.scanner;

class ResetBackPressRunnable implements Runnable{
	final DocumentModifierUpdated activity;
	
	ResetBackPressRunnable(DocumentModifierUpdated activity){
		this.activity = activity;
	}
	
	@Override
	public void run(){
		this.activity.exitPressedOnce = false;
	}
	
}
