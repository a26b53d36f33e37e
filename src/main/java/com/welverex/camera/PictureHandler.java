package com.welverex.camera;

import android.graphics.Bitmap;
import android.hardware.Camera;

import com.welverex.scanner.CameraActivity;

/**
 * Picture callback that hands the taken picture to the camera activity and
 * restarts the camera preview afterwards.
 */
public class PictureHandler implements Camera.PictureCallback {

    Bitmap bitmap = null;
    CameraActivity cameraActivity = null;

    /**
     * Constructor of the picture operator class.
     * @param cameraActivity The activity on which this class operates.
     */
    public PictureHandler(CameraActivity cameraActivity) {
        this.cameraActivity = cameraActivity;
    }
    
    /**
     * This picture callback is triggered when the picture is taken.
     * @param data The currently captured image as buffered bytes. 
     * @param camera The camera object which took the picture.
     */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // Reads the size the camera is currently configured with, not one derived from the data.
        Camera.Size s = camera.getParameters().getPictureSize();

        // passes the picture and its size to the activity
        cameraActivity.onPictureTaken(data, s.width, s.height);
        
        // re-starts the live camera preview
        if (camera != null) {
            // The preview stops when a picture is taken, so it is restarted after the activity has
            // received the data.
            camera.startPreview();
        }
    }
    
}
