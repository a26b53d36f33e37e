/*
 * Stand-in for org.opencv.android.Utils of the OpenCV Android SDK (the Android-only part of OpenCV, not
 * served by a package registry): copies a Bitmap's ARGB_8888 pixels into a CV_8UC4 RGBA Mat and back, on
 * openpnp's OpenCV.
 */
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class Utils {

    /** The bitmap's pixels as an RGBA Mat of the bitmap's size. */
    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int[] argb = new int[w * h];
        bmp.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] rgba = new byte[w * h * 4];
        for (int i = 0; i < argb.length; i++) {
            rgba[4 * i] = (byte) (argb[i] >> 16);
            rgba[4 * i + 1] = (byte) (argb[i] >> 8);
            rgba[4 * i + 2] = (byte) argb[i];
            rgba[4 * i + 3] = (byte) (argb[i] >>> 24);
        }
        mat.create(h, w, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    /** Writes a gray, RGB or RGBA 8-bit Mat of the bitmap's size into the bitmap. */
    public static void matToBitmap(Mat mat, Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        if (mat.cols() != w || mat.rows() != h) {
            throw new IllegalArgumentException("Mat and Bitmap sizes differ");
        }
        Mat rgba = mat;
        if (mat.channels() == 1) {
            rgba = new Mat();
            Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_GRAY2RGBA);
        } else if (mat.channels() == 3) {
            rgba = new Mat();
            Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_RGB2RGBA);
        }
        byte[] data = new byte[w * h * 4];
        rgba.get(0, 0, data);
        if (rgba != mat) {
            rgba.release();
        }
        int[] argb = new int[w * h];
        for (int i = 0; i < argb.length; i++) {
            argb[i] = (data[4 * i + 3] & 0xff) << 24 | (data[4 * i] & 0xff) << 16
                    | (data[4 * i + 1] & 0xff) << 8 | (data[4 * i + 2] & 0xff);
        }
        bmp.setPixels(argb, 0, w, 0, 0, w, h);
    }
}
