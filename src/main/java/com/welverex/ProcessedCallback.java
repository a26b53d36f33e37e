package com.welverex;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Receives a processed page image along with its page id and the modes used.
 */
public interface ProcessedCallback {
    public void onPageThumbnailReady(long pageId, HashMap<Integer, double[]> modes, Bitmap image);
}
