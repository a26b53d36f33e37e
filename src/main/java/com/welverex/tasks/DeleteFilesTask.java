/*
 * Deletes, on a background thread, every path in the single array passed to execute; arrays after
 * the first are ignored.
 */
package com.welverex.tasks;

import android.os.AsyncTask;

/**
 * Deletes the referenced files.
 */
public class DeleteFilesTask extends AsyncTask<String[], Void, Void> {

    protected Void deleteAll(String[]... params) {
        String[] d = params[0];
        for (String f : d) {
            FileDeleter.deleteFile(f);
        }
        return null;
    }
    
    @Override
    protected Void doInBackground(String[]... params) {
        return deleteAll(params);
    }

}
