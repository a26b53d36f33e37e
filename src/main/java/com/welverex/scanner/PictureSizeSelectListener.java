package com.welverex.scanner;

import android.content.DialogInterface;

import com.welverex.camera.CameraOpenTask;
import com.welverex.camera.CameraSettings;

class PictureSizeSelectListener implements DialogInterface.OnClickListener{
	final PictureSizeClickListener owner;
	
	PictureSizeSelectListener(PictureSizeClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// If no camera is open, the choice is ignored and the dialog stays up.
		if(this.owner.activity.camera != null){
			dialog.dismiss();
			// The camera is fully released before it is reopened with the new size. which indexes
			// the pictureSizes rows built by PictureSizeClickListener.
			this.owner.activity.camera.stopPreview();
			this.owner.activity.camera.setPreviewCallback(null);
			this.owner.activity.cameraPreview.setCamera(null);
			this.owner.activity.camera.release();
			this.owner.activity.camera = null;
			CameraSettings settings = CameraSettings.savePictureSize(CameraActivity.pictureSizes[which][0], CameraActivity.pictureSizes[which][1]);
			CameraOpenTask openTask = new CameraOpenTask(this.owner.activity);
			openTask.execute(new CameraSettings[]{settings});
		}
		
	}
}
