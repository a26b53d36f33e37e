/*
 * Prepares the crop editor for one page in the background. It decodes a miniature minDisplaySize
 * wide and lays it out on the RectangleSelectionSurface. It then rescales stored full-image
 * corners in PageModifierFragment.cropCorners to surface coordinates; when no corners exist, it
 * detects them with QuadDetector or selects the whole surface. onPostExecute hands the miniature
 * to the fragment and the magnifier and stores the fitted layout. Only while the static
 * processingActive flag is unset does it load the magnifier images and place the corners, and it
 * then sets the flag. onPreExecute disables the surface and onPostExecute enables it again, so
 * corners cannot be moved while loading.
 */
package com.welverex.Fragments;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.welverex.Views.RectangleSelectionSurface;
import com.welverex.config.PathConfig;
import com.welverex.config.PhotoConstants;
import com.welverex.model.entity.Page;
import com.welverex.quad.QuadDetector;
import com.welverex.scanner.R;
import com.welverex.util.PointUtils;

import java.util.Arrays;
import java.util.HashMap;

class SurfaceSetupTask extends AsyncTask<Page, Void, Void> {
    final PageModifierFragment fragment;
    ProgressDialog progressDialog;


    /**
     * Width and height the miniature is rescaled to.
     */
    int miniSize[] = null;
    /**
     * Passed to the fragment as imageSize.
     */
    int originalSize[] = null;
    int surfaceParams[] = null;



    Bitmap miniature = null;

    String imagePath = null;
    Bitmap smallMiniature = null;

    RectangleSelectionSurface surface = null;
    HashMap<Integer, double[]> pagePoints = null;


    public SurfaceSetupTask(PageModifierFragment fragment, HashMap<Integer, double[]> pagePoints, RectangleSelectionSurface surface) {
        this.fragment = fragment;
        this.pagePoints = pagePoints;
        this.surface = surface;
    }

    @Override
    protected Void doInBackground(Page... page) {


        Page thisPage = page[0];

        long t = System.currentTimeMillis();


        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(PathConfig.getFullPhotoPath() + thisPage.getFileName(), bounds);


        Log.d("misc", "FULL IMAGE WIDTH: " + bounds.outWidth + " HEIGHT " + bounds.outHeight);


        int nW = PageModifierFragment.minDisplaySize;
        // Height keeps the photo's aspect ratio; a minDisplaySize of 1000 on a 4000 x 3000 photo
        // gives 750.
        int nH = bounds.outHeight * nW / bounds.outWidth;


        // The layout is computed from the intended miniature size before decoding; index 0 and 1
        // are the fitted width and height, and index 2 is the top offset.
        surfaceParams = fragment.computeSurfaceLayout(nW, nH, surface);


        Log.d("misc", "surface width: " + surfaceParams[0]  + " height: " + surfaceParams[1] + "  vertical margin: " + surfaceParams[2]);


        // Points saved earlier are in full image coordinates and must be mapped onto the surface
        if(PageModifierFragment.cropStored) {
            Log.d("misc", "RESIZING PREVIOUSLY SAVED POINTS");
            for (double point : PageModifierFragment.cropCorners) {
                Log.d("misc", "point: " + point);
            }
            // Maps from the full photo size to the fitted surface size.
            PageModifierFragment.cropCorners = PointUtils.scalePoints(PageModifierFragment.cropCorners, bounds.outWidth, surfaceParams[0], bounds.outHeight, surfaceParams[1] );
            // Clearing the flag stops a later run from converting the same corners a second time.
            PageModifierFragment.cropStored = false;
            Log.d("misc", "AFTER");
            for (double point : PageModifierFragment.cropCorners) {
                Log.d("misc", "point: " + point);
            }
        }



        miniSize = new int[]{nW, nH};
        originalSize = new int[]{bounds.outWidth, bounds.outHeight};

        // Rounding down keeps the decode at least nW wide for larger photos; 4500 / 1000 gives 4,
        // a decode 1125 wide. For a narrower photo inSample1 is 0, and the rescale below sets the
        // exact size.
        int inSample1 = bounds.outWidth / nW;
        int inSample2 = nW / bounds.outWidth;
        bounds.inSampleSize = inSample1 > inSample2 ? inSample1 : inSample2;
        bounds.inJustDecodeBounds = false;

        miniature = BitmapFactory.decodeFile(PathConfig.getFullPhotoPath() + thisPage.getFileName(), bounds);

        // Rescales to exactly nW x nH so the bitmap matches the size the layout was computed for.
        if (miniature.getWidth() != nW) {
            Bitmap temp = miniature;

            miniature = Bitmap.createScaledBitmap(miniature, nW, nH, true);
            temp.recycle();
        }



        // Detection runs only when no corners are stored or left over from an earlier run.
        if(PageModifierFragment.cropCorners == null) {
            Log.d("misc", "points would be found now");
            // Detection works on a copy PhotoConstants.MAX_SIZE wide, so its corners are in that
            // copy's space until they are scaled below.
            int width = PhotoConstants.MAX_SIZE;
            // Height of the detection copy at the miniature's aspect ratio.
            int height = miniature.getHeight() * width / miniature.getWidth();
            smallMiniature = Bitmap.createScaledBitmap(miniature, width, height, true);


            int rects[][] = QuadDetector.detectCorners(smallMiniature);

            // Without detected corners the whole surface is selected
            if (rects == null) {
                int w = surfaceParams[0];
                int h = surfaceParams[1];
                // Corners are listed top-left, top-right, bottom-left, bottom-right.
                PageModifierFragment.cropCorners = new double[]{0, 0, w, 0, 0, h, w, h};
            } else {
                PageModifierFragment.cropCorners = new double[]{rects[0][0], rects[0][1], rects[1][0], rects[1][1], rects[2][0], rects[2][1], rects[3][0], rects[3][1]};
                // Maps from the detection copy to the fitted surface size.
                PageModifierFragment.cropCorners = PointUtils.scalePoints(PageModifierFragment.cropCorners, smallMiniature.getWidth(), surfaceParams[0], smallMiniature.getHeight(), surfaceParams[1]);

            }
        }


        return null;
    }


    @Override
    protected void onPostExecute(Void results) {

        fragment.croppedImage.setImageBitmap(miniature);


        if (fragment.originalBitmap != null) {
            fragment.originalBitmap.recycle();
        }

        fragment.originalBitmap = miniature;

                // The magnifier draws from the bitmap the fragment owns, so it must be detached
                // before that bitmap is recycled, as MiniatureLoadTask does.
                surface.setMagnifiedImage(fragment.originalBitmap);

        fragment.fittedWidth = surfaceParams[0];
        fragment.fittedHeight = surfaceParams[1];
        fragment.fittedTop = surfaceParams[2];
              // Magnifier images and corner placement happen only while the static flag is unset;
              // setting it below skips them on later runs.
              if(!PageModifierFragment.processingActive) {
                  surface.setMagnificationMask(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.magnifier_mask));
                  surface.setMagnificationCross(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.magnifier_cross));
                  // Ratio of the miniature's width to its height.
                  surface.setScaleMode(fragment.originalBitmap.getWidth() / (double) fragment.originalBitmap.getHeight(), 0);

                fragment.imageSize = originalSize;

                // Corners are truncated to whole pixel positions for the surface.
                int corners[][] = new int[][]{{(int) PageModifierFragment.cropCorners[0], (int) PageModifierFragment.cropCorners[1]},
                        {(int) PageModifierFragment.cropCorners[2], (int) PageModifierFragment.cropCorners[3]},
                        {(int) PageModifierFragment.cropCorners[4], (int) PageModifierFragment.cropCorners[5]},
                        {(int) PageModifierFragment.cropCorners[6], (int) PageModifierFragment.cropCorners[7]}
                };

                surface.setPoints(Arrays.asList(corners));
                  PageModifierFragment.processingActive = true;
              }

        surface.enable();


        progressDialog.dismiss();


        Log.d("misc6","SURFACE INITIALIZED");
    }



    @Override protected void onPreExecute() {

        // The dialog has to exist before onPostExecute dismisses it.
        progressDialog = ProgressDialog.show(fragment.getActivity(), "", fragment.getString(R.string.processing));

        fragment.clearImages();
        super.onPreExecute();
        if(fragment.originalBitmap != null) {
            fragment.originalBitmap.recycle();
        }

        fragment.originalBitmap = null;


        System.gc();

         surface.disable();



    }


}
