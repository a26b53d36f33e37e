package com.welverex.tasks;

import android.os.AsyncTask;

import com.welverex.config.PathConfig;
import com.welverex.store.ScanStore;
import com.welverex.model.entity.Document;

/**
 * Clears the raw images from the database and removes the files.
 */
public class ClearImagesTask extends AsyncTask<Void, Void, Void> {

    private ScanStore store;

    protected Void clearAll(Void... params) {
        store = ScanStore.getInstance();

        // Next the scans:
        ScanStore.getAllScans();

        // For each scan, deleteScanFiles runs first, then the thumbnail file is removed if one is named,
        // and the row is deleted last. Scans without a thumbnail name skip the file step.
        for (Document doc : ScanStore.getAllScans()) {
            
            store.deleteScanFiles(doc.getId());

            // Now we delete the buffered preview, if one exists:
            if (doc.getThumbnailName() != null) {
                FileDeleter.deleteFile(PathConfig.getThumbPath() + doc.getThumbnailName());
            }

            // Delete it from db:
            ScanStore.deleteScan(doc.getId());
        }

        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return clearAll(params);
    }

}
