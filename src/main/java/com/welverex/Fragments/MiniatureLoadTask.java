/*
 * Builds the enhanced preview of one page in the background. doInBackground reads the photo's
 * bounds, picks a downsampling factor from either a fixed display width or the current crop
 * corners, and decodes the miniature. When corners exist, it also maps them onto the miniature and
 * runs ImageProcessor on it. Results pass through fields to onPostExecute, which shows the bitmap
 * on the UI thread, hands it to the fragment as originalBitmap and calls applyEnhancement.
 * onPreExecute shows the progress dialog that onPostExecute later dismisses, and recycles the
 * previous originalBitmap.
 */
package com.welverex.Fragments;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.welverex.ImageProcessor;
import com.welverex.Views.RectangleSelectionSurface;
import com.welverex.config.PathConfig;
import com.welverex.model.entity.Page;
import com.welverex.quad.Line;
import com.welverex.scanner.R;
import com.welverex.util.PointUtils;

import java.util.HashMap;

class MiniatureLoadTask extends AsyncTask<Page, Void, Void> {
    final PageModifierFragment fragment;
    ProgressDialog progressDialog;

    /**
     * Width and height of the decoded miniature.
     */
    int decodedSize[] = null;
    /**
     * Width and height of the photo on disk, taken from the bounds-only decode.
     */
    int originalSize[] = null;
    /**
     * Layout from computeSurfaceLayout; index 0 and 1 are the width and height the image occupies
     * on the surface.
     */
    int surfaceParams[] = null;

    /**
     * Crop corners as eight values x1, y1 to x4, y4 in miniature coordinates, handed to the
     * processor under key 1.
     */
    double finalPoints[] = null;



    Bitmap miniature = null;

    String imagePath = null;


    RectangleSelectionSurface surface = null;
    HashMap<Integer, double[]> pagePoints = null;


    public MiniatureLoadTask(PageModifierFragment fragment, HashMap<Integer, double[]> pagePoints, RectangleSelectionSurface surface) {
        this.pagePoints = pagePoints;
        this.surface = surface;
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Page... page) {

        Page thisPage = page[0];

        long t = System.currentTimeMillis();


        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile loads no pixels and only fills outWidth and
        // outHeight, so the size is known cheaply.
        BitmapFactory.decodeFile(PathConfig.getFullPhotoPath() + thisPage.getFileName(), bounds);

        originalSize = new int[]{bounds.outWidth, bounds.outHeight};



        int nW = 0;
        int nH = 0;


        // cropCorners is static on PageModifierFragment and shared with SurfaceSetupTask, which
        // leaves it in surface coordinates.
        if (PageModifierFragment.cropCorners != null) {
            Log.d("misc3","POINTS ARENT NULL");

            // l1 is the distance from corner 1 to corner 2 and l2 from corner 3 to corner 4; the
            // shorter one decides how far to zoom.
            int l1 = Line.distance(new int[]{(int)PageModifierFragment.cropCorners[0], (int)PageModifierFragment.cropCorners[1]}, new int[]{(int)PageModifierFragment.cropCorners[2], (int)PageModifierFragment.cropCorners[3]});
            int l2 = Line.distance(new int[]{(int)PageModifierFragment.cropCorners[4], (int)PageModifierFragment.cropCorners[5]}, new int[]{(int)PageModifierFragment.cropCorners[6], (int)PageModifierFragment.cropCorners[7]});
            int smallestEdge = l1 < l2 ? l1 : l2;

            // Width available inside the surface's horizontal padding.
            int scaledSurfaceWidth = surface.getWidth()  - (surface.getPaddingLeft() + surface.getPaddingRight());

            // Decode large enough that the shortest selected edge still fills the surface width
            nW = PageModifierFragment.minDisplaySize * scaledSurfaceWidth / smallestEdge;

            // Height keeps the photo's aspect ratio. For example, minDisplaySize 1000, a padded
            // surface 800 wide and a shortest edge of 400 give nW 2000, and a 4000 x 3000 photo
            // then gives nH 1500.
            nH = bounds.outHeight * nW / bounds.outWidth;


            Log.d("misc7", " PRE SCALE nw : " + nW + "  nH: " + nH + "  smallestEdge: " + smallestEdge);

        } else {
            Log.d("misc", "POINTS ARE NULL");
            // Without corners, only the display width sets the decode size.
            nW = PageModifierFragment.minDisplaySize;
            nH = bounds.outHeight * nW / bounds.outWidth;
        }



        // Both ratios round up, so downsampling never leaves the image wider than nW or taller
        // than nH. For example, 4000 x 3000 at nW 1500 and nH 1125 gives 3 and 3; a photo smaller
        // than nW gives 1 and is decoded at full size.
        int inSample1 = (int)Math.ceil((double) bounds.outWidth / nW);
        int inSample2 = (int)Math.ceil((double) bounds.outHeight / nH);



        // The larger factor is the stricter one, so it serves both dimensions.
        bounds.inSampleSize  = inSample1 > inSample2 ? inSample1 : inSample2;

        Log.d("misc7", " IN SAMPLE SIZE 1: " + inSample1 + "   in sample 2 " + inSample2 + " chosen: " + bounds.inSampleSize);

        // The same Options object is reused, so the sample size just set applies to the pixel
        // decode.
        bounds.inJustDecodeBounds = false;

        miniature = BitmapFactory.decodeFile(PathConfig.getFullPhotoPath() + thisPage.getFileName(), bounds);

        decodedSize = new int[]{miniature.getWidth() , miniature.getHeight()};

        Log.d("misc7", "FINAL miniature size w: " + miniature.getWidth() + " h: " + miniature.getHeight());

        HashMap<Integer, double[]> processingParams = new HashMap<>();

        if (PageModifierFragment.cropCorners != null) {




            // Fits the miniature into the surface; the corners are mapped from this fitted size.
            surfaceParams = fragment.computeSurfaceLayout(miniature.getWidth(), miniature.getHeight(), surface);


            int w1,w2,h1,h2;

            // When the miniature is at least the fitted size on both axes, corners go from surface
            // to miniature. Otherwise each pair puts the larger value first: a fitted 800 x 600
            // over a 700 x 500 miniature gives w1 800, w2 700, h1 600, h2 500, again surface to
            // miniature.
            if(miniature.getWidth() >= surfaceParams[0] && miniature.getHeight() >= surfaceParams[1]) {
                w1 = surfaceParams[0];
                w2 = miniature.getWidth();
                h1 = surfaceParams[1];
                h2 = miniature.getHeight();
            } else  {
                w1 = surfaceParams[0] > miniature.getWidth() ?  surfaceParams[0] : miniature.getWidth();
                w2 = w1 == miniature.getWidth() ? surfaceParams[0] : miniature.getWidth();
                h1 = surfaceParams[1] > miniature.getHeight() ?  surfaceParams[1] : miniature.getHeight();
                h2 = h1 == miniature.getHeight() ? surfaceParams[1] : miniature.getHeight();
            }


            Log.d("misc7","smaller w : "+w1+ "  larger w: "+w2+"  smaller h "+h1+" larger h "+h2);


            finalPoints = PointUtils.scalePoints(PageModifierFragment.cropCorners, w1, w2, h1, h2 );

            Log.d("misc7","SURFACE PARAMS w: "+surfaceParams[0]+" h "+surfaceParams[1]);
            Log.d("misc7","POINTS AFTER FINAL SCALING x1 "+finalPoints[0]+" y1 "+finalPoints[1]+" x2 "+finalPoints[2]+" y2 "+finalPoints[3]+" x3 "+finalPoints[4]+" y3 "+finalPoints[5]);

            // Key 1 carries the crop corners for ImageProcessor, the same key PageDetectionTask
            // fills.
            processingParams.put(1, finalPoints);

            ImageProcessor imageProcessor = new ImageProcessor(fragment.getResources().getStringArray(R.array.imageProcessingModes));

            // The input is recycled once process returns, so process has to return a different
            // bitmap from the one it was given.
            Bitmap temp = miniature;
            miniature = imageProcessor.process(miniature, processingParams);
            temp.recycle();
        }




        return null;
    }


    @Override
    protected void onPostExecute(Void results) {

        // Runs on the UI thread, so views can be changed here.
        fragment.enhancedImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        fragment.enhancedImage.setImageBitmap(miniature);

        // The magnifier is detached from the old bitmap before that bitmap is recycled.
        if (fragment.originalBitmap != null) {
            surface.setMagnifiedImage(null);
            fragment.originalBitmap.recycle();
        }

        // rotateView is skipped for rotation values 0 and 1.
        if (fragment.rotation != 1 && fragment.rotation != 0) {
            fragment.rotateView(fragment.enhancedImage, fragment.rotation);
        }

        // The fragment now owns the miniature and recycles it on the next load.
        fragment.originalBitmap = miniature;

        progressDialog.dismiss();

        fragment.applyEnhancement();
    }


    @Override
    protected void onPreExecute() {

        // The dialog has to exist before onPostExecute dismisses it.
        progressDialog = ProgressDialog.show(fragment.getActivity(), "", fragment.getString(R.string.processing));

        fragment.clearImages();
        super.onPreExecute();
        if (fragment.originalBitmap != null) {
            fragment.originalBitmap.recycle();
        }

        fragment.originalBitmap = null;


        System.gc();


    }


}
