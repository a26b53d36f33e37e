/*
 * Renders the final image of each page. For every entry in the map produced by PageDetectionTask,
 * it decodes the full photo, runs the fragment's ImageProcessor with that page's parameters, saves
 * the output under a "final" prefix and records that name on the page. onPostExecute reports true
 * to the listener once every page is saved, or false as soon as a decode runs out of memory.
 */
package com.welverex.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.welverex.config.PathConfig;
import com.welverex.store.EntryStore;
import com.welverex.model.entity.Page;
import com.welverex.scanner.R;
import com.welverex.tasks.SaveBitmapsTask;

import java.util.HashMap;
import java.util.Map;

class PageSaveTask extends AsyncTask<HashMap<Long, HashMap<Integer, double[]>>, Void, Boolean> {
    final PageProcessingFragment fragment;
    ProgressDialog progressDialog;
    FlagCallback listener;


    Context context;



    public PageSaveTask(PageProcessingFragment fragment, Context context, FlagCallback listener) {
        this.fragment = fragment;
        this.listener = listener;
        this.context = context;
   }

    @Override
    protected Boolean doInBackground(HashMap<Long, HashMap<Integer, double[]>>... processingResults) {

        // Map from page id to that page's processing parameters, as built by PageDetectionTask.
        HashMap<Long, HashMap<Integer, double[]>> results = processingResults[0];

        EntryStore store = EntryStore.getInstance();

        for(Map.Entry<Long, HashMap<Integer, double[]>> entry : results.entrySet()) {
            Page thisPage = null;
            Long id = entry.getKey();
            Log.d("misc8", "PROCESSING PAGE: "+id);
            HashMap<Integer, double[]> pageParams = entry.getValue();
            thisPage = store.getEntryById(id);
            Log.d("misc8", "PROCESSING PAGE: "+id);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Turns off density scaling so the photo is decoded at its stored pixel size.
            options.inScaled = false;
            System.gc();

            Bitmap original = null;
            try {
                // On failure, pages handled earlier in the loop keep their saved files and paths.
                original = BitmapFactory.decodeFile(PathConfig.getFullPhotoPath() + thisPage.getFileName(), options);
            } catch(OutOfMemoryError error) {
                return false;
            }


            Log.d("misc8","PROCESSING START");
            // original is recycled after this call, so the processor has to return a new bitmap.
            Bitmap modifiedBitmap = fragment.processor.process(original, pageParams);
            Log.d("misc8", "PROCESSING FINISH");


            if (original != null  && !original.isRecycled()) {
                original.recycle();
            }


            System.gc();
            Log.d("misc8", "PROCESSED IMAGE RESOLUTION w: " + modifiedBitmap.getWidth() + " h: " + modifiedBitmap.getHeight());
            SaveBitmapsTask.saveBitmap(PathConfig.getFullPhotoPath() + "final" + thisPage.getFileName(), modifiedBitmap);
            modifiedBitmap.recycle();
            System.gc();

            // The path is recorded only after the file has been written.
            store.setProcessedFilePath("final" + thisPage.getFileName(), thisPage);
            Log.d("misc8", "FINISHED PROCESSING PAGE: "+id);
        }


        return true;
    }


    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        progressDialog.dismiss();
        // The listener receives false if memory ran out, otherwise true.
        listener.onResult(result);

    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = ProgressDialog.show(context, "", context.getString(R.string.processing));
    }


}
