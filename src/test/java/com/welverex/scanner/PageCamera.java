package com.welverex.scanner;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCamera;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * The back camera of the tests: Robolectric's camera with sizes, flash and focus modes, whose pictures are
 * JPEG photos of a light page on a dark table.
 */
@Implements(Camera.class)
public class PageCamera extends ShadowCamera {
    /** The page's corners in the 640x480 photo: top left, top right, bottom left, bottom right. */
    static final int[][] PAGE = {{120, 60}, {520, 70}, {130, 410}, {510, 420}};
    static final int PAPER = 150;

    @RealObject
    Camera camera;

    static void install() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("picture-size-values", "1280x960,800x600,640x480,320x240");
        parameters.set("preview-size-values", "640x480,320x240");
        shadowOf(parameters).setSupportedFlashModes("off", "on", "auto");
        shadowOf(parameters).setSupportedFocusModes("auto");
        camera.release();
    }

    /** Robolectric's camera hands an empty picture to the JPEG callback: this one hands a photo of the set size. */
    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        Camera.Size size = camera.getParameters().getPictureSize();
        BufferedImage photo = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = photo.createGraphics();
        g.scale(size.width / 640.0, size.height / 480.0);
        g.setColor(new Color(40, 40, 40));
        g.fillRect(0, 0, 640, 480);
        g.setColor(new Color(PAPER, PAPER, PAPER));
        g.fillPolygon(new int[] {PAGE[0][0], PAGE[1][0], PAGE[3][0], PAGE[2][0]},
                new int[] {PAGE[0][1], PAGE[1][1], PAGE[3][1], PAGE[2][1]}, 4);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(photo, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        jpeg.onPictureTaken(out.toByteArray(), camera);
    }

    /**
     * Robolectric's default BitmapFactory gives a decode with inSampleSize n the size of the image over n
     * but fills it with the image's top-left part: this one scales the whole image down, as Android does.
     */
    @Implements(BitmapFactory.class)
    public static class SampledDecode extends ShadowBitmapFactory {
        @Implementation
        protected static Bitmap decodeFile(String path, BitmapFactory.Options options) {
            if (options == null || options.inJustDecodeBounds || options.inSampleSize <= 1) {
                return ShadowBitmapFactory.decodeFile(path, options);
            }
            int sample = options.inSampleSize;
            options.inSampleSize = 1;
            Bitmap whole = ShadowBitmapFactory.decodeFile(path, options);
            options.inSampleSize = sample;
            Bitmap sampled = Bitmap.createScaledBitmap(whole, whole.getWidth() / sample, whole.getHeight() / sample, true);
            options.outWidth = sampled.getWidth();
            options.outHeight = sampled.getHeight();
            return sampled;
        }
    }
}
