package com.welverex.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Surface view that allows for initiating the camera preview, so the user
 * can see in real time what's recorded by the phone.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder holder;
    private Camera camera;
    
    private final String tag = "cameraTest";

    
    /**
     * Constructor of the surface view, stores the surface holder internally.
     * @param context The context, typically the activity that creates this view.
     */
    public CameraPreview(Context context) {
        super(context);

        holder = getHolder();
        holder.addCallback(this);
        // Needed for camera preview on older Android versions; ignored on newer ones.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    
    /**
     * Sets the camera whose preview this view shows.
     * @param camera The camera that we want to preview in this view.
     */
    public void setCamera(Camera camera) {
        this.camera = camera;
        if (this.camera != null) {
            try {
                this.camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Keeps the newest holder; surfaceChanged uses this one rather than its own argument.
        this.holder = holder;
        try {
            if (camera != null) {
                camera.setPreviewDisplay(holder);
            }
        } catch (IOException e) {
            Log.d(tag, "Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (this.holder.getSurface() == null) {
            // preview surface does not exist
            return;
        }
        // stop preview before making changes
        try {
            // Exceptions here, including from a null camera, are ignored so the restart below
            // still runs.
            camera.stopPreview();
        } catch (Exception e) {
        }

        // start preview again on the stored surface
        try {
            camera.setPreviewDisplay(this.holder);
            // A null camera ends here in the catch and is only logged.
            camera.startPreview();
        } catch (Exception e) {
            Log.d(tag, "Error starting camera preview: " + e.getMessage());
        }
    }

    /**
     * Does nothing; the camera and its preview are not stopped here.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
    
}
