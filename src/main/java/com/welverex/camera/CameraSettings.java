package com.welverex.camera;

import android.content.SharedPreferences;
import android.hardware.Camera;

import com.welverex.config.PathConfig;

import java.util.List;

/**
 * Snapshot of the stored camera preferences; null sizes and a flash mode of -1 mean nothing is
 * stored.
 */
public class CameraSettings {
    
    int[] sizeRange = null;
    int flashMode = -1;
    int[] previewSize = null;
    int[] pictureSize = null;
    
    static SharedPreferences prefs = null;
    
    private CameraSettings(int[] previewSize, int[] pictureSize, int flashMode) {
        this.previewSize = previewSize;
        this.pictureSize = pictureSize;
        this.flashMode = flashMode;
    }
    
    /**
     * Gets the preview size that is closest to the whole display by general means. 
     * @param sizes list of sizes to compare.
     * @return The size which most strongly resembles the display size.
     */
    public static Camera.Size getClosestSize(List<Camera.Size> sizes) {
        prefs = PathConfig.getPrefs();
        // Missing display keys both default to -1, giving a ratio of 1.0, as for a square display.
        double displayRatio = (double) prefs.getInt("displayWidth", -1) / prefs.getInt("displayHeight", -1);
        
        if (sizes != null) {
            Camera.Size closestSize = null;
            double ratioDifference = Double.MAX_VALUE;
            
            for (Camera.Size s : sizes) {
                double ratio = (double) s.width / (double) s.height;
                // Relative deviation from the display ratio, e.g. display 1920x1080 (1.778):
                // 1280x720 gives 0, 640x480 (1.333) gives 0.25.
                double difference = Math.abs( (ratio / displayRatio) - 1);
                
                // Strict comparison keeps the first of equally close sizes; an empty list returns
                // null.
                if (Double.compare(difference, ratioDifference) < 0) {
                    ratioDifference = difference;
                    closestSize = s;
                }
            }
            
            return closestSize;
        }
        
        return null;
    }
    
    /**
     * Loads the camera settings we need to know at application start.
     * @return The object that provides the settings of the camera.
     */
    public static CameraSettings load() {
        prefs = PathConfig.getPrefs();
        
        // checks if there is a stored preview size
        int[] previewSize = null;
        if (prefs.contains("previewWidth")) {
            // A missing height key becomes -1 while the stored width is kept.
            previewSize = new int[] {prefs.getInt("previewWidth", -1), prefs.getInt("previewHeight", -1)}; 
        }
        
        // checks if there is a stored picture size
        int[] pictureSize = null;
        if (prefs.contains("pictureWidth")) {
            pictureSize = new int[] {prefs.getInt("pictureWidth", -1), prefs.getInt("pictureHeight", -1)};
        }
    
        // 2 stands for the automatic flash mode
        int flashMode = prefs.getInt("flashMode", 2);
        
        CameraSettings settings = new CameraSettings(previewSize, pictureSize, flashMode);
        return settings;
    }
    
    /**
     * Saves the flash mode of the camera for use at restart of the application.
     * @param flashMode The mode of the flash to preset.
     * @return The settings of the camera.
     */
    public static CameraSettings saveFlashMode(int flashMode) {
        prefs = PathConfig.getPrefs();
        SharedPreferences.Editor e = prefs.edit();
        
        e.putInt("flashMode", flashMode);
        // commit writes synchronously, so the load below reads the new value.
        e.commit();
        return load();
    }
    
    /**
     * Saves the size of the picture of the camera for use at restart of the application.
     * @param width The width of the picture.
     * @param height The height of the picture.
     * @return The object that provides the settings of the camera.
     */
    public static CameraSettings savePictureSize(int width, int height) {
        prefs = PathConfig.getPrefs();
        SharedPreferences.Editor e = prefs.edit(); 
        e.putInt("pictureWidth", width);
        e.putInt("pictureHeight", height);
        e.commit();
        return load();
    }
    
    public int[] getPreviewSize() {
        return previewSize;
    }
    
    public boolean hasPreviewSize() {
        return previewSize != null;
    }
    
    public int[] getPictureSize() {
        return pictureSize;
    }
    
    public boolean hasPictureSize() {
        return pictureSize != null;
    }
    
    
    /**
     * Maps the stored flash mode code (0 off, 1 on, 2 auto, 33 no flash) to its name.
     * @return The name of the flash mode, or null for an unknown code.
     */
    public String getFlashModeName() {
        // Codes other than 0, 1, 2 and 33, including -1, return null.
        if (flashMode == 0) {
            return Camera.Parameters.FLASH_MODE_OFF;
        }
        
        if (flashMode == 1) {
            return Camera.Parameters.FLASH_MODE_ON;
        }
        
        if (flashMode == 2) {
            return Camera.Parameters.FLASH_MODE_AUTO;
        }
        
        if (flashMode == 33) {
            return "no";  // not actually a flash mode!
        }
        
        return null;
    }
    
    
    public boolean hasFlashMode() {
        return flashMode != -1;
    }
    
}
