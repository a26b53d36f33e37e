/*
 * Writes each bitmap in the map passed to execute to the path used as its key, as JPEG at the
 * shared static quality, on a background thread while a progress dialog shows. Each bitmap is
 * recycled after it is written, and each key is collected in the map's iteration order.
 * onPostExecute dismisses the dialog, hands the paths to the PathsCallback and resets quality to
 * 100.
 */
package com.welverex.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.AsyncTask;
import android.util.Log;

import com.welverex.scanner.R;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class SaveBitmapsTask extends
	AsyncTask<HashMap<String,Bitmap>, Void, LinkedList<String>> {

	/**
	 * This field is static, so setQuality affects every instance and the static saveBitmap;
	 * finishSaving puts it back to 100 after each run.
	 */
	private static int quality = 100;
	
	ProgressDialog progressDialog;
	PathsCallback callback = null;
	Context context;
	
	public SaveBitmapsTask(Context context, PathsCallback callback) {
		this.callback = callback;
		this.context = context;
	}
	
	public static String saveBitmap(String filePath, Bitmap raw) {
		ByteArrayOutputStream jpgData = new ByteArrayOutputStream();

		raw.compress(CompressFormat.JPEG, quality, jpgData);
		byte[] rawJpgData = jpgData.toByteArray();
		try {
			FileOutputStream fos = new FileOutputStream(filePath);
			Log.d("PDFCreator", "wrote file: " + filePath);
			fos.write(rawJpgData);
			fos.flush();
			fos.close();

		} catch (IOException e) {
			e.printStackTrace();
			Log.d("PDFCreator", "DIDNT  WRITE: " + filePath);
		}

		// The path comes back whether or not the write succeeded; a failure shows only in the log.
		return filePath;

	}

	public static void setQuality(int quality) {
		SaveBitmapsTask.quality = quality;
	}
	
	protected LinkedList<String> saveAll(HashMap<String,Bitmap>... maps) {
	    System.out.println("WRITING FILES");
	    LinkedList<String> paths = new LinkedList<String>();
	    
	    // Only the first map passed to execute is read.
	    for (Map.Entry<String,Bitmap> entry : maps[0].entrySet()) { 
	    	long s = System.currentTimeMillis();
			String key = entry.getKey();
			Bitmap bitmap = entry.getValue();
			saveBitmap(key, bitmap);

			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				System.gc();
			}
			paths.add(key);
			
			long e = System.currentTimeMillis();
		    System.out.println("TIME OF WRITING FILE: " + (e - s));
		}    
	    System.out.println("FINISHED WRITING FILES");
	    
	    return paths;
	}
	
	protected void finishSaving(LinkedList<String> paths) {
		progressDialog.dismiss();
		callback.onPathsReady(paths);
		quality = 100;
	}

	@Override
    protected LinkedList<String> doInBackground(HashMap<String,Bitmap>... params) {
        return saveAll(params);
    }

	@Override
	protected void onPostExecute(LinkedList<String> result) {
	    finishSaving(result);
	}

	@Override
	protected void onPreExecute() {
	    super.onPreExecute();
	    progressDialog = ProgressDialog.show(context, "", context.getString(R.string.processing));
	}
}
