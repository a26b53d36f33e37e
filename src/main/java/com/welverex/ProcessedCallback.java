package com.welverex;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Receives a processed image along with its result type and the modes used.
 */
public interface ProcessedCallback {
    public void onPageThumbnailReady(long resultType, HashMap<Integer, double[]> modes, Bitmap image);
}
