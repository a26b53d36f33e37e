/*
 * Receives the bitmap that ScaleBitmapTask hands back once scaling finishes.
 */
package com.welverex.tasks;

import android.graphics.Bitmap;

public interface BitmapCallback {
	public void onBitmapReady(Bitmap bitmap);
}
