/*
 * Deletes a single file off the UI thread. Only the first path passed to execute is used; with no
 * arguments nothing happens.
 */
package com.welverex.tasks;

import android.os.AsyncTask;

import java.io.File;

/**
 * Deletes a file.
 */
public class DeleteFileTask extends AsyncTask<String, Void, Void> {

    protected Void deleteFile(String... params) {
        if (params.length > 0) {
            String path = params[0];
            File d = new File(path);
            d.delete();
        }
        return null;
    }

    @Override
    protected Void doInBackground(String... params) {
        return deleteFile(params);
    }
}
