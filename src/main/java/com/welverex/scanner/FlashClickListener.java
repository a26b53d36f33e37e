/*
 * Reads the stored flash mode from the activity's preferences, with 2 when unset, and advances the
 * cycle 0 to 1 to 2 to 0. For example, a stored 2 shows the flash-off toast and icon and saves 0,
 * and a stored 0 shows flash-on and saves 1, so the toast always names the new mode. Each case
 * releases the open camera and starts CameraOpenTask with CameraSettings.load(). Without a camera,
 * or for any other stored value, nothing changes.
 */
package com.welverex.scanner;

import android.view.View;
import android.widget.Toast;

import com.welverex.camera.CameraOpenTask;
import com.welverex.camera.CameraSettings;

// Switches to the next flash mode and reopens the camera with it
class FlashClickListener implements View.OnClickListener{
	final CameraActivity activity;
	
	FlashClickListener(CameraActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.flashMode = this.activity.prefs.getInt("flashMode", 2);
		
		switch(this.activity.flashMode){
			case 0:
				if(this.activity.camera != null){
					Toast.makeText(this.activity, this.activity.getString(R.string.flashOn), Toast.LENGTH_SHORT).show();
					this.activity.flashIcon.setImageResource(R.drawable.button_selector_flash_on);
					this.activity.takePhotoButton.setClickable(true);
					// Release order is stop the preview, drop the preview callback, detach the
					// preview view, release, then null the field so later camera checks see no
					// camera.
					this.activity.camera.stopPreview();
					this.activity.camera.setPreviewCallback(null);
					this.activity.cameraPreview.setCamera(null);
					this.activity.camera.release();
					this.activity.camera = null;
							
					// The new mode is saved before CameraSettings.load() builds the settings
					// passed to the task.
					CameraSettings.saveFlashMode(1);
					CameraOpenTask task = new CameraOpenTask(this.activity);
					task.execute(new CameraSettings[] {CameraSettings.load()});
				}
				break;
			case 1:
				if(this.activity.camera != null){
					Toast.makeText(this.activity, this.activity.getString(R.string.flashAuto), Toast.LENGTH_SHORT).show();
					this.activity.flashIcon.setImageResource(R.drawable.button_selector_flash_auto);
					this.activity.takePhotoButton.setClickable(true);
					this.activity.camera.stopPreview();
					this.activity.camera.setPreviewCallback(null);
					this.activity.cameraPreview.setCamera(null);
					this.activity.camera.release();
					this.activity.camera = null;
							
					CameraSettings.saveFlashMode(2);
					CameraOpenTask task = new CameraOpenTask(this.activity);
					task.execute(new CameraSettings[] {CameraSettings.load()});
				}
				break;
			case 2:
				if(this.activity.camera != null){
					Toast.makeText(this.activity, this.activity.getString(R.string.flashOff), Toast.LENGTH_SHORT).show();
					this.activity.flashIcon.setImageResource(R.drawable.button_selector_flash_off);
					this.activity.takePhotoButton.setClickable(true);
					this.activity.camera.stopPreview();
					this.activity.camera.setPreviewCallback(null);
					this.activity.cameraPreview.setCamera(null);
					this.activity.camera.release();
					this.activity.camera = null;
							
					CameraSettings.saveFlashMode(0);
					CameraOpenTask task = new CameraOpenTask(this.activity);
					task.execute(new CameraSettings[] {CameraSettings.load()});
				}
				break;
			}
		}
}
