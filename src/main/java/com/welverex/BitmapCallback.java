/*
 * Receives one Bitmap; ImageProcessingTask hands its processed image to onBitmap.
 */
package com.welverex;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmap(Bitmap bitmap);
}
