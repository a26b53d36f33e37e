/*
 * Runs automatic page detection and thumbnail creation for every page of a scan in the background.
 * For each page it decodes a copy exactly PhotoConstants.MAX_SIZE wide and finds four corners with
 * QuadDetector. It then decodes a second copy, enlarged when the detected page is small, runs the
 * fragment's ImageProcessor on it, and saves the result scaled to targetHeight as the page
 * thumbnail under a "min" prefix. For each page id it collects a parameter map whose key 1 ends up
 * holding the corners in full-image coordinates, and onPostExecute hands the whole map to
 * callback. An OutOfMemoryError during any decode or the final scaling ends the task with a null
 * result.
 */
package com.welverex.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.welverex.ResultCallback;
import com.welverex.config.PathConfig;
import com.welverex.config.PhotoConstants;
import com.welverex.store.EntryStore;
import com.welverex.store.ScanStore;
import com.welverex.model.entity.Page;
import com.welverex.quad.Line;
import com.welverex.quad.QuadDetector;
import com.welverex.scanner.R;
import com.welverex.tasks.SaveBitmapsTask;
import com.welverex.util.PointUtils;

import java.util.HashMap;
import java.util.LinkedList;

class PageDetectionTask extends AsyncTask<Long, Void, HashMap<Long, HashMap<Integer, double[]>>> {
    final PageProcessingFragment fragment;
    ProgressDialog progressDialog;
    ResultCallback callback;
    /**
     * Height in pixels the saved thumbnails are scaled to.
     */
    int targetHeight = 0;
    /**
     * Set from the argument in doInBackground and passed back in onPostExecute.
     */
    long documentId;

    Context context;


    public PageDetectionTask(PageProcessingFragment fragment, Context context, int heightToFill, ResultCallback callback) {
        targetHeight = heightToFill;
        this.callback = callback;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    protected HashMap<Long, HashMap<Integer, double[]>> doInBackground(Long... id) {

        documentId = id[0];
        EntryStore store = EntryStore.getInstance();
        // The cast requires getEntriesOf to return a LinkedList.
        LinkedList<Page> pages = (LinkedList<Page>) store.getEntriesOf(ScanStore.getInstance().getScan(documentId));


        HashMap<Long, HashMap<Integer, double[]>> results = new HashMap<>();

        for (Page thisPage : pages) {

            Log.d("misc8", "PROCESSING PAGE ID : " + thisPage.getId());
            HashMap<Integer, double[]> currentPageResults = new HashMap<>();


            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(PathConfig.getFullPhotoPath() + thisPage.getFileName(), bounds);



            Log.d("misc8", "FULL IMAGE w: " + bounds.outWidth + " h: " + bounds.outHeight);

            // Height of the detection copy, which is MAX_SIZE wide at the photo's aspect ratio;
            // for a 4:3 photo it is three quarters of MAX_SIZE.
            int h = PhotoConstants.MAX_SIZE * bounds.outHeight / bounds.outWidth;
            // Full dimensions are copied here because a decode with pixels makes BitmapFactory
            // overwrite outWidth and outHeight with the decoded bitmap's size.
            int fullWidth = bounds.outWidth;
            int fullHeight = bounds.outHeight;


            // Width a page of height targetHeight has at the photo's aspect ratio; targetHeight
            // 400 on a 4000 x 3000 photo gives 533.
            int nW = targetHeight * bounds.outWidth / bounds.outHeight;
            int nH = targetHeight;

            Log.d("misc8", "expected w: " + nW + " h: " + nH);

            int inSample1 = (int) Math.ceil((double) bounds.outWidth / PhotoConstants.MAX_SIZE);
            int inSample2 = (int) Math.ceil((double) PhotoConstants.MAX_SIZE / bounds.outWidth);
            int inSampleSize = 1;


            // Largest power of two that still keeps the decoded width above the detection size
            while (fullWidth / (inSampleSize * 2) > PhotoConstants.MAX_SIZE) {
                // A photo four times MAX_SIZE wide stops at 2, because a quarter of its width is
                // no longer above MAX_SIZE.
                inSampleSize *= 2;
            }

            bounds.inSampleSize = inSampleSize;

            Log.d("misc10", "IN SAMPLE: "+bounds.inSampleSize +"  LARGEST IN SAMPLE : "+inSampleSize);



            bounds.inJustDecodeBounds = false;

            Bitmap miniature = null;

            // Running out of memory abandons the whole document, not only this page, and the
            // callback then receives null.
            try {
                miniature = BitmapFactory.decodeFile(PathConfig.getFullPhotoPath() + thisPage.getFileName(), bounds);
            } catch (OutOfMemoryError error) {
                return null;
            }


            Log.d("misc10", "MINIATURE PRE FIND SQUARES w: " + miniature.getWidth() + " h: " + miniature.getHeight());
            Bitmap smallMiniature = miniature;
            // Rescaled to exactly MAX_SIZE x h so that detected corners lie in a known space for
            // the later scalePoints calls.
            if (miniature.getWidth() != PhotoConstants.MAX_SIZE) {

                smallMiniature = Bitmap.createScaledBitmap(miniature, PhotoConstants.MAX_SIZE, h, true);
                miniature.recycle();
            }


            Log.d("misc8", "SEARCHING FOR EDGES");


            // Returns null when no page outline is found; the page then gets no key 1 entry.
            int[][] rects = QuadDetector.detectCorners(smallMiniature);

            int newW = 0;
            int newH = 0;

            if (rects != null) {

                // l1 is the distance from sorted corner 0 to 1 and l2 from corner 2 to 3.
                rects = PointUtils.sortPoints(rects);

                int l1 = Line.distance(rects[0], rects[1]);
                int l2 = Line.distance(rects[2], rects[3]);
                int smallestEdge = l1 < l2 ? l1 : l2;

                // The second decode grows as the page shrinks within the detection copy: nW 533, a
                // copy 800 wide and a shortest edge of 400 give newW 1066.
                newW = nW * smallMiniature.getWidth() / smallestEdge;
                newH = bounds.outHeight * newW / bounds.outWidth;

                Log.d("misc8", "POINTS NOT NULL nW " + newW + " nH " + newH + " smallestEdge " + smallestEdge);


            } else {
                newW = nW;
                newH = nH;
            }


            // Detection is finished, so the detection copy is released; the first decode was
            // already recycled if a copy was made.
            if (smallMiniature != null && !smallMiniature.isRecycled()) {
                smallMiniature.recycle();
            }


            inSample1 = (int) Math.ceil((double) bounds.outWidth / newW);
            inSample2 = (int) Math.ceil((double) bounds.outHeight / newH);

            // The larger factor favours the dimension that needs more reduction.
            bounds.inSampleSize = inSample1 > inSample2 ? inSample1 : inSample2;
            bounds.inJustDecodeBounds = false;

            Bitmap squaredImage = null;

            try {
                squaredImage = BitmapFactory.decodeFile(PathConfig.getFullPhotoPath() + thisPage.getFileName(), bounds);
            } catch (OutOfMemoryError error) {
                return null;
            }

            Log.d("misc8", "MINIATURE FOR PROCESSING w: " + squaredImage.getWidth() + " h: " + squaredImage.getHeight());


            if (rects != null) {

                // These corners serve only the miniature pass. Key 1 is overwritten below with
                // full-image coordinates. The points were found on the MAX_SIZE x h copy and are
                // scaled to the second decode, whether it is larger or smaller.
                double[] finalPoints = new double[]{rects[0][0], rects[0][1], rects[1][0], rects[1][1], rects[2][0], rects[2][1], rects[3][0], rects[3][1]};

                Log.d("misc8", "POINTS FOUND x1 " + finalPoints[0] + " y1 " + finalPoints[1] + " x2 " + finalPoints[2] + " y2 " + finalPoints[3] + " x3 " + finalPoints[4] + " y3 " + finalPoints[5] + " x4 " + finalPoints[6] + " y4 " + finalPoints[7]);

                finalPoints = PointUtils.scalePoints(finalPoints, PhotoConstants.MAX_SIZE, squaredImage.getWidth(), h, squaredImage.getHeight());
                currentPageResults.put(1, finalPoints);
            }

            // Keys 3, 4 and 5 get the same fixed values for every page and stay in the map
            // returned to the callback.
            currentPageResults.put(4, new double[]{20.0});
            currentPageResults.put(3, new double[]{1.2000000000000002});
            currentPageResults.put(5, new double[]{90.0});


            Bitmap temp = squaredImage;


            Bitmap result = null;

            // squaredImage is recycled right after, so the processor's output has to be a separate
            // bitmap.
            result = fragment.processor.process(squaredImage, currentPageResults);


            squaredImage.recycle();

            // The thumbnail keeps its aspect ratio at targetHeight: a 1066 x 800 result at height
            // 400 becomes 533 x 400.
            if (result.getHeight() != targetHeight) {


                int resultH = targetHeight;
                int resultW = resultH * result.getWidth() / result.getHeight();

                try {
                    temp = result;
                    result = Bitmap.createScaledBitmap(result, resultW, resultH, true);
                } catch (OutOfMemoryError error) {
                    return null;
                }


                temp.recycle();
            }

            Log.d("misc8","FINAL MIN SIZE w: "+result.getWidth()+" h: "+result.getHeight());

            // The thumbnail is written next to the photo under a "min" prefix, and that name is
            // then stored on the page.
            SaveBitmapsTask.saveBitmap(PathConfig.getFullPhotoPath() + "min" + thisPage.getFileName(), result);



            result.recycle();





            store.setThumbnailFilePath("min" + thisPage.getFileName(), thisPage);


            // Corners are stored in the coordinates of the full-size image
            if (rects != null) {
                double[] finalPoints = new double[]{rects[0][0], rects[0][1], rects[1][0], rects[1][1], rects[2][0], rects[2][1], rects[3][0], rects[3][1]};


                finalPoints = PointUtils.scalePoints(finalPoints, PhotoConstants.MAX_SIZE, fullWidth, h, fullHeight);

                Log.d("misc8", "FINAL SCALED POINTS FOUND x1 " + finalPoints[0] + " y1 " + finalPoints[1] + " x2 " + finalPoints[2] + " y2 " + finalPoints[3] + " x3 " + finalPoints[4] + " y3 " + finalPoints[5] + " x4 " + finalPoints[6] + " y4 " + finalPoints[7]);


                currentPageResults.put(1, finalPoints);
            }


        // Every page gets an entry, with or without corners.
        results.put(thisPage.getId(), currentPageResults);
            System.gc();

            Log.d("misc8", "DONE PROCESSING PAGE++++");
            Log.d("misc8", "++++++++++++++");

    }
       return results;
    }


    @Override
    protected void onPostExecute(HashMap<Long, HashMap<Integer, double[]>> result) {

        // The dialog shown in onPreExecute is dismissed whether or not the run succeeded.
        progressDialog.dismiss();

        if (callback != null) {
            // result is null when a decode or scaling step ran out of memory.
            callback.onProcessed(documentId, result);
        }


    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = ProgressDialog.show(context, "", context.getString(R.string.processing));
    }


}
