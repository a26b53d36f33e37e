/*
 * Stand-in for org.opencv.android.OpenCVLoader of the OpenCV Android SDK (the Android-only part of OpenCV,
 * not served by a package registry). initDebug loads openpnp's desktop OpenCV natives, which serve the
 * org.opencv classes the app calls.
 */
package org.opencv.android;

import nu.pattern.OpenCV;

public class OpenCVLoader {

    /** Loads the OpenCV natives of this machine; false when they cannot be loaded. */
    public static boolean initDebug() {
        try {
            OpenCV.loadLocally();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
