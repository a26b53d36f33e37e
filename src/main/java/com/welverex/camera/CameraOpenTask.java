package com.welverex.camera;

import android.app.ProgressDialog;
import android.hardware.Camera;
import android.os.AsyncTask;

import com.welverex.scanner.CameraActivity;
import com.welverex.scanner.R;

/**
 * Asynchronous task for opening the camera upon start. A progress dialog is shown
 * while the camera is opened and its parameters are prepared.
 */
public class CameraOpenTask extends AsyncTask {

    private CameraActivity cameraActivity = null;
    private Camera camera = null;
    private ProgressDialog progressDialog = null;

    public CameraOpenTask(CameraActivity cameraActivity) {
        this.cameraActivity = cameraActivity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The caller must pass a CameraSettings array to execute, since an Object array cannot be
        // cast to CameraSettings[]; only the first element is used.
        return openCamera((CameraSettings[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onCameraOpened((Boolean) result);
    }

    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shown on the UI thread before the background work starts; it is dismissed once opening
        // ends, whether a camera was obtained or not.
        progressDialog = ProgressDialog.show(cameraActivity, "", cameraActivity.getString(R.string.openingCamera));
    }


    /**
     * Opens the camera and sets up the camera parameters in a separate thread than the UI.
     * @param params The settings of the camera which we may need to adapt for proper usage.
     * @return Always true. 
     */
    protected Boolean openCamera(CameraSettings... params) {
        // Runs off the UI thread; camera stays null when opening failed.
        camera = CameraOpener.openCamera(cameraActivity, params[0]);
        return true;
    }


    /**
     * Updates the camera view if we got a valid camera.
     * @param result Shows whether the camera is open.
     */
    protected void onCameraOpened(Boolean result) {
        if (camera != null) {
            cameraActivity.startPreview(camera);
        }
        progressDialog.dismiss();
    }


}
