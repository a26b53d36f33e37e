/*
 * Applies a page's processing modes to a bitmap. Contrast, brightness, rotation and the
 * no-enhancement step go to NativeImageProcessor as one array of operations, and thresholding is
 * then done with OpenCV. Each operation row starts with its mode key, followed by its parameters.
 * The input bitmap is recycled, and the returned bitmap is either the native result or a new one
 * built from the thresholded matrix.
 */
package com.welverex;

import android.graphics.Bitmap;
import android.util.Log;

import com.welverex.NativeImageProcessor.NativeImageProcessor;
import com.welverex.config.PathConfig;

import java.util.HashMap;
import java.util.Map;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class ImageProcessor {

    /**
     * Static, so every construction replaces the map that all instances and other classes see.
     */
    public static HashMap<String, Integer> modeCodes;

    public ImageProcessor(String[] processingModes) {
        super();
        modeCodes = new ProcessingModeMap(this, processingModes);
    }

    /*
     * Mode keys: 1 no enhancement, 2 threshold, 3 contrast, 4 brightness, 5 rotate.
     */
    public Bitmap process(Bitmap src, HashMap<Integer, double[]> processingModes) {
        Bitmap ret = null;

        PathConfig.getContext();
        NativeImageProcessor imgProc = new NativeImageProcessor(src);
        // src is recycled here, so the bitmap used afterwards is the one returned by
        // imgProc.processImage.
        src.recycle();

        double contrastValue = 0;
        int brightnessValue = 0;
        int processingModesNum = 0;

        // Contrast and brightness share one operation row; a missing key leaves its value at zero.
        if (processingModes.containsKey(3) ||
            processingModes.containsKey(4)) {

            if (processingModes.containsKey(3)) {
                contrastValue = processingModes.get(3)[0];
            }

            if (processingModes.containsKey(4)) {
                brightnessValue = (int) processingModes.get(4)[0];
            }

            // Two zero values leave nothing to do, and take no slot.
            if (contrastValue != 0 || brightnessValue != 0) {
                processingModesNum++;
            }
        }

        if (processingModes.containsKey(5)) {
            processingModesNum++;
        }

        if (processingModes.containsKey(1)) {
            processingModesNum++;
        }

        if (processingModesNum != 0) {
            // Rows for keys 5 and 1 are filled in map order; the combined contrast and brightness
            // row, when present, always takes the last slot.
            double[][] operations = new double[processingModesNum][];

            int j = 0;
            for (Map.Entry<Integer, double[]> e : processingModes.entrySet()) {
                if (e.getKey() == 5 ||
                    e.getKey() == 1) {
                    // Example: key 5 with value {90} becomes the row {5, 90}.
                    operations[j] = new double[e.getValue().length + 1];
                    operations[j][0] = e.getKey();

                    for (int i = 1; i < operations[j].length; i++) {
                        operations[j][i] = e.getValue()[i - 1];
                    }

                    if (operations[j][0] == 3) {
                        Log.d("misc8", "DEWARPED_CONTRAST_ENHANCEMENT_MODE");
                    }
                    if (operations[j][0] == 4) {
                        Log.d("misc8", "DEWARPED_BRIGHTNESS_ENHANCEMENT_MODE");
                    }
                    if (operations[j][0] == 5) {
                        Log.d("misc8", "DEWARPED_ROTATE_MODE");
                    }
                    if (operations[j][0] == 1) {
                        Log.d("misc8", "DEWARPED_NO_ENHANCEMENT_MODE");
                    }

                    for (double i : operations[j]) {
                        Log.d("misc8", "    " + i);
                    }

                    j++;
                }

            }

            if (contrastValue != 0 || brightnessValue != 0) {
                // Example: contrast 1.5 with no brightness gives the row {3, 1.5, 0}.
                operations[processingModesNum - 1] = new double[] { 3, contrastValue, brightnessValue };
            }

            src = imgProc.processImage(operations);
            imgProc.release();
        } else {
            // With no native operation the stored pixels come back unchanged, since src is
            // recycled.
            src = imgProc.processImage(new double[0][]);
            imgProc.release();
        }

        // Thresholding runs on the result of the native step, not on the original input.
        if (processingModes.containsKey(2)) {
            Mat src_gray = new Mat();
            Mat dst = new Mat();

            Utils.bitmapToMat(src, src_gray);
            src.recycle();

            if (processingModes.containsKey(2)) {
                Imgproc.cvtColor(src_gray, src_gray, Imgproc.COLOR_BGR2GRAY);
                double[] thresholdParams = processingModes.get(2);
                // Block size is half the longer side times the first parameter, made odd and at
                // least 3 as adaptiveThreshold requires. For example, 1000x800 with 0.05 gives 25,
                // and 0.048 gives 24, which is raised to 25.
                int blockSize = (int) (((src_gray.cols() > src_gray.rows()) ? src_gray.cols() : src_gray.rows()) * 0.5 * thresholdParams[0]);
                if (blockSize % 2 == 0) blockSize++;
                if (blockSize <= 1) blockSize = 3;
                Imgproc.adaptiveThreshold(src_gray, dst, 255.0, Imgproc.ADAPTIVE_THRESH_MEAN_C, Imgproc.THRESH_BINARY, blockSize, 0.0);
                src_gray.release();
                src_gray = dst;
            }

            Log.d("PDFCreator", "OUTMAT W: " + dst.cols() + " H: " + dst.rows());
            // A new ARGB_8888 bitmap receives the single-channel result; the intermediate bitmap
            // from the native step was recycled above.
            ret = Bitmap.createBitmap(src_gray.cols(), src_gray.rows(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(src_gray, ret);

            src_gray.release();
        } else {
            ret = src;
        }

        System.gc();

        return ret;
    }
}
