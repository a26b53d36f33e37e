/*
 * Runs ImageProcessor off the UI thread behind a progress dialog and passes the result to a
 * BitmapCallback. onPreExecute shows the dialog, doInBackground processes, and onPostExecute
 * dismisses the dialog before calling onBitmap. Processing recycles the source bitmap, so callers
 * must not use it afterwards.
 */
package com.welverex;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.welverex.scanner.R;

import java.util.HashMap;
import java.util.Map;

public class ImageProcessingTask extends AsyncTask<HashMap<Bitmap, HashMap<Integer, double[]>>, Void, Bitmap> {

    BitmapCallback callback;
    ProgressDialog progressDialog;
    Context context = null;

    public ImageProcessingTask(Context context, BitmapCallback callback) {
        super();

        this.callback = callback;
        this.context = context;

    }

    /**
     * Only params[0] is read; with more than one map entry, only the last one iterated is
     * processed.
     */
    protected Bitmap processImage(HashMap<Bitmap, HashMap<Integer, double[]>>... params) {
        HashMap<Integer, double[]> processingModes = null;
        Bitmap src = null;

        for (Map.Entry<Bitmap, HashMap<Integer, double[]>> entry : params[0].entrySet()) {
            src = entry.getKey();
            processingModes = entry.getValue();
        }

        // Mode names come from the imageProcessingModes string array, read through context on the
        // background thread.
        ImageProcessor tool = new ImageProcessor(context.getResources().getStringArray(R.array.imageProcessingModes));
        return tool.process(src, processingModes);
    }

    protected void deliverResult(Bitmap result) {
        progressDialog.dismiss();
        callback.onBitmap(result);
    }

    @Override
    protected Bitmap doInBackground(
            HashMap<Bitmap, HashMap<Integer, double[]>>... params) {
        return processImage(params);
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
