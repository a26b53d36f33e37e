package com.welverex.camera;

import android.app.Activity;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;

import com.welverex.config.PathConfig;

/**
 * Opens the back camera and applies stored or freshly chosen settings, storing the chosen ones for
 * the next start.
 */
public class CameraOpener {

    /**
     * Opens the camera (if it can) and sets up all the parameters. 
     * @param cameraActivity The activity of the camera.
     * @param settings The settings that we need to know before setting up the camera.
     * @return The opened camera, or null if it could not be opened.
     */
    public static Camera openCamera(Activity cameraActivity, CameraSettings settings) {
        Camera camera = null;
        
        try {
            // Camera.open returns null without a back-facing camera; the following call then
            // throws and null is returned.
            camera = Camera.open();
            Camera.Parameters params = camera.getParameters();

            
            // checks if flash is supported and sets the flash mode
            SharedPreferences.Editor e = null;
            if (!settings.hasFlashMode()) {
                e = PathConfig.getPrefs().edit();
                if (params.getSupportedFlashModes() == null || params.getSupportedFlashModes().size() == 0) {
                    // 33 marks a camera without flash
                    e.putInt("flashMode", 33);
                } else {
                    params.set("flash-mode", Camera.Parameters.FLASH_MODE_AUTO);
                    e.putInt("flashMode", 2);
                }
                e.commit();
            } else {
                // The stored mode is applied only if the camera lists flash modes.
                if (params.getSupportedFlashModes() != null && params.getSupportedFlashModes().size() != 0) {
                    params.set("flash-mode", settings.getFlashModeName());
                }
            }
            
            // sets camera's preview size
            if (!settings.hasPreviewSize()) {
                Camera.Size previewSize = CameraSettings.getClosestSize(params.getSupportedPreviewSizes());
                // If no size was found this dereference throws, ending setup in the catch with no
                // parameters applied.
                params.setPreviewSize(previewSize.width, previewSize.height);
                e = PathConfig.getPrefs().edit();
                e.putInt("previewWidth", previewSize.width);
                e.putInt("previewHeight", previewSize.height);
                e.commit();
            } else {
                params.setPreviewSize(settings.getPreviewSize()[0], settings.getPreviewSize()[1]);
            }

            
            // sets camera's picture size
            if (!settings.hasPictureSize()) {
                Camera.Size pictureSize;
                // Takes the third listed size when there are more than two, otherwise the first;
                // an empty list throws.
                if (params.getSupportedPictureSizes().size() > 2) {
                    pictureSize = params.getSupportedPictureSizes().get(2);
                } else {
                    pictureSize = params.getSupportedPictureSizes().get(0);
                }
                params.setPictureSize(pictureSize.width, pictureSize.height);
                e = PathConfig.getPrefs().edit();
                e.putInt("pictureWidth", pictureSize.width);
                e.putInt("pictureHeight", pictureSize.height);
                e.commit();
            } else {
                params.setPictureSize(settings.getPictureSize()[0], settings.getPictureSize()[1]);
            }
            
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            
            // setting the rotation
            params.setRotation(0);
            
            // logs the vertical view angle of the camera
            Log.d("camera", "vertical view angle: " + params.getVerticalViewAngle());
            
            // sets the display orientation from the display rotation and the camera orientation
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Info is read for the back camera, matching what Camera.open returned.
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
            int rotation = cameraActivity.getWindowManager().getDefaultDisplay().getRotation();
            // Stays 0 for any unexpected rotation value.
            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }
    
            int result;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (info.orientation + degrees);
                result %= 360;
                // Front cameras are mirrored, so the sum is negated: orientation 270 at rotation 0
                // gives 90.
                result = (360 - result) % 360;
            } else {
                // E.g. sensor orientation 90: rotation 0 gives 90, rotation 90 gives 0, rotation
                // 270 gives (90 - 270 + 360) % 360 = 180.
                result = (info.orientation - degrees + 360) % 360;
            }
            camera.setDisplayOrientation(result);
       
            // applies the prepared parameters
            camera.setParameters(params);
        } catch (Exception e) {
            /* The camera could not be opened or set up; whatever was opened is returned */
        }
        
        // After a failure the camera may be open but without the prepared parameters, since
        // setParameters is the last step.
        return camera;
    }

}
