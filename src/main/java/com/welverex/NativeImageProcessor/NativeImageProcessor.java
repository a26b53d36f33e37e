package com.welverex.NativeImageProcessor;

import android.graphics.Bitmap;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Holds one bitmap's pixels in a native buffer. Every stored buffer must be freed through
 * release() before the object is dropped.
 */
public class NativeImageProcessor {

	static {
		System.loadLibrary("JniBitmapTest");
	}

	private native ByteBuffer jniStoreBitmapData(Bitmap jbitmap);
	private native  void jniFreeBitmapData(ByteBuffer byteBuffer);
	private static native Bitmap jniProcessRGBAImage(ByteBuffer buffer,  double[][] operations);
	
	/**
	 * This will hold a reference to an internal buffer that has the pixels in it.
	 * This way, the memory stays in the c side and we don't need to copy the whole
	 * bitmap to sync it across the JNI boundary.
	 */
	ByteBuffer bitmapData = null;
	
	public NativeImageProcessor() {
		
	}
	
	public NativeImageProcessor(Bitmap bitmap) {
		storeBitmap(bitmap);
	}
	
	/**
	 * Works on the currently stored pixels, so storeBitmap must run first. The no-argument
	 * constructor leaves bitmapData null.
	 */
	public Bitmap processImage(  double[][] operations){

		
		Bitmap bitmap = jniProcessRGBAImage(bitmapData, operations);

		return bitmap;
	}
	
	/**
	 * This method MUST be called in order to free the C side buffer that gets created
	 * when a new bitmap is stored via storeBitmap. Storing a new bitmap implicitly
	 * calls this in order to prevent stacking side buffers.
	 */
	public void release() {
		if(bitmapData != null) {
			jniFreeBitmapData(bitmapData);
			// Clearing the field makes a second release() do nothing, so the buffer is never freed
			// twice.
			bitmapData = null;
		}
	}

	public void storeBitmap(Bitmap bitmap) {
		if(bitmapData != null) {
			release();
		}
		
		bitmapData = jniStoreBitmapData(bitmap);
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		/** We don't want to leave any memory lying around! */
		if(bitmapData != null) {
			Log.w("DEBUG","JNI bitmap wasn't freed nicely.please rememeber to free the bitmap as soon as you can");
			release();
		}
	}
}
