/*
 * Reports a finished upload with its uploader and error message, or null.
 */
package com.welverex.upload;

public interface UploadCallback {
	public abstract void onUploadFinished(Uploader uploader, String result);
}
