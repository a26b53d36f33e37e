/*
 * Writes already-encoded image bytes, from the map given to the constructor, to the file paths
 * used as its keys on a background thread, and can be started by the task pool through the Task
 * interface. The bytes are written as they are unless the static quality differs from 100. In that
 * case each entry is first decoded and re-encoded as JPEG at that quality. On completion it gives
 * the written paths to the PathsCallback, tells the attached TaskFragment it is done, and resets
 * quality to 100.
 */
package com.welverex.tasks;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.welverex.taskpool.Task;
import com.welverex.taskpool.TaskFragment;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class WriteBytesTask extends
    AsyncTask<Void, Void, LinkedList<String>> implements Task {

    /**
     * This field is shared by all instances. run() forces it to 100 before executing, so
     * re-encoding happens only when execute() is called directly after setQuality.
     */
    private static int quality = 100;
    private PathsCallback callback;
    
    private TaskFragment listener = null;
    
    private HashMap<String, byte[]> data = null;

    public WriteBytesTask(PathsCallback callback, HashMap<String, byte[]> data) {
        this.callback = callback;
        this.data = data;
    }

    public static void setQuality(int quality) {
        WriteBytesTask.quality = quality;
    }

    protected LinkedList<String> writeAll(Void... params) {
        System.out.println("WRITING FILES");
        LinkedList<String> paths = new LinkedList<String>();

        for (Map.Entry<String, byte[]> entry : data.entrySet()) {
            long s = System.currentTimeMillis();
            String key = entry.getKey();
            byte[] imageData = entry.getValue();
            
            Bitmap img = null;
            // re-encode only when a quality other than 100 was requested
            if (quality != 100) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                img = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                img.compress(CompressFormat.JPEG, quality, bos);
                imageData = bos.toByteArray();
            }

            try {
                FileOutputStream fos = new FileOutputStream(key);
                Log.d("PDFCreator", "wrote file: " + key);
                fos.write(imageData);
                fos.flush();
                fos.close();
                // Only paths whose write succeeded are collected, so the list can be shorter than
                // the map.
                paths.add(key);

            } catch (IOException e) {
                e.printStackTrace();
                Log.d("PDFCreator", "DIDNT  WRITE: " + key);
            }
            
            if (img != null) {
                img.recycle();
            }

            long e = System.currentTimeMillis();
            System.out.println("TIME OF WRITING FILE: " + (e - s));
        }
        System.out.println("FINISHED WRITING FILES");

        return paths;
    }
    
    @Override public int getId() {
        // Every instance returns this same fixed id to the task pool.
        return 12933;
    }

    /**
     * This is the task pool's entry point. Quality is reset first, so the bytes are written
     * unchanged.
     */
    @Override public void run() {
        setQuality(100);
        execute();
    }
    
    @Override public void attach(TaskFragment frag) {
        listener = frag;
    }
    
    protected void finishWriting(LinkedList<String> paths) {
        if (callback != null) {
            callback.onPathsReady(paths);
        }
        if (listener != null) {
            listener.onTaskDone(this);
        }
        
        quality = 100;
    }

    @Override
    protected LinkedList<String> doInBackground(Void... params) {
        return writeAll(params);
    }

    @Override
    protected void onPostExecute(LinkedList<String> result) {
        finishWriting(result);
    }
}
