/*
 * Opens a single-choice dialog listing every picture size the camera supports, with the current
 * size checked. Choosing a row is handled by PictureSizeSelectListener, which reads the size back
 * from CameraActivity.pictureSizes; Cancel just closes the dialog.
 */
package com.welverex.scanner;

import android.app.AlertDialog;
import android.hardware.Camera;
import android.view.View;

class PictureSizeClickListener implements View.OnClickListener{
	final CameraActivity activity;
	
	PictureSizeClickListener(CameraActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The activity's camera must be open here, since its parameters are read without a check.
		Camera.Parameters params = this.activity.camera.getParameters();
		Camera.Size currentSize = params.getPictureSize();
		// pictureSizes is static so that PictureSizeSelectListener can turn the chosen row back into a
		// size. Its rows line up with sizeArrayString, for example 1920 and 1080 next to
		// "1920x1080".
		CameraActivity.pictureSizes = new int[params.getSupportedPictureSizes().size()][2];
		String[] sizeArrayString = new String[params.getSupportedPictureSizes().size()];
		int i = 0;
		// Stays -1 when the current size is not in the supported list, so no row starts checked.
		int index = -1;
		
		for(Camera.Size size : params.getSupportedPictureSizes()){
			if(size.width == currentSize.width && size.height == currentSize.height)
				index = i;
			
			CameraActivity.pictureSizes[i][0] = size.width;
			CameraActivity.pictureSizes[i][1] = size.height;

			sizeArrayString[i] = "" + size.width + "x" + size.height;
			i++;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle(this.activity.getString(R.string.selectPictureSize));
		// The checked row is the current size's position, and each click goes to
		// PictureSizeSelectListener with that row number.
		builder.setSingleChoiceItems(sizeArrayString, index, new PictureSizeSelectListener(this));
		builder.setNegativeButton(this.activity.getString(R.string.cancel), null);
		builder.show();
	}
	
}
