/*
 * Scales one bitmap to a fixed width and height with filtering on a background thread while a
 * progress dialog shows. It then dismisses the dialog and passes the result to the BitmapCallback,
 * if one was given.
 */
package com.welverex.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.welverex.scanner.R;

public class ScaleBitmapTask extends AsyncTask<Bitmap, Void, Bitmap> {

	/**
	 * Both targets come from the constructor and must be positive, or createScaledBitmap throws.
	 */
	private int targetHeight = -1;
	private int targetWidth = -1;
	private BitmapCallback callback = null;
	ProgressDialog progressDialog;
	Context context;
	
	public ScaleBitmapTask(Context context, int targetWidth, int targetHeight, BitmapCallback callback) {
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
		this.callback = callback;
		this.context = context;
	}
	
	protected Bitmap scaleBitmap(Bitmap... bitmaps) {
		// The aspect ratio is not kept: a 400×300 bitmap with targets 100×100 comes out square.
		return Bitmap.createScaledBitmap(bitmaps[0], targetWidth, targetHeight, true);
	}
	
	protected void deliverResult(Bitmap bm) {
		progressDialog.dismiss();
		if (callback != null)
			callback.onBitmapReady(bm);
	}
	
	
	@Override
    protected Bitmap doInBackground(Bitmap... params) {
        return scaleBitmap(params);
    }

	@Override
	protected void onPostExecute(Bitmap result) {
	    deliverResult(result);
	}

	@Override
	protected void onPreExecute() {
	    super.onPreExecute();
	    progressDialog = ProgressDialog.show(context, "", context.getString(R.string.processing));
	}
}
