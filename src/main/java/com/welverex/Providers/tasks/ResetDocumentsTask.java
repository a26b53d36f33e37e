/*
 * Clears document data in the background and then calls callback.onComplete on the main thread.
 * doInBackground clears the files, the sync records, the Dropbox-only categories and the activity
 * log. It then sets every remaining category of type 3 back to type 1, the type CategoryLoader
 * gives its default categories.
 */
package com.welverex.Providers.tasks;

import android.os.AsyncTask;

import com.welverex.store.CategoryStore;
import com.welverex.store.FileStore;
import com.welverex.dropbox.ActivityLog;
import com.welverex.dropbox.ScanRecordStore;
import com.welverex.model.entity.Category;

public class ResetDocumentsTask extends AsyncTask<Void, Integer, Void>
{
    private FileStore documentDao;
    private CategoryStore categoryDao;
    private TaskCallback callback;
    private ScanRecordStore dropboxFiles;
    private ActivityLog activityLog;

    public ResetDocumentsTask(TaskCallback callback)
    {
        dropboxFiles = ScanRecordStore.getInstance();
        documentDao = FileStore.getInstance();
        categoryDao = CategoryStore.getInstance();
        activityLog = ActivityLog.getInstance();

        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        documentDao.clearFiles();
        dropboxFiles.clearAll();
        CategoryStore.deleteDropboxOnlyCategories();
        activityLog.clearLog();
        // categories of type 3 go back to type 1
        for(Category c : CategoryStore.getAllCategories())
            if(c.getType() == 3)
                CategoryStore.updateCategoryType(c.getId(), 1);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
        super.onPostExecute(aVoid);
        // callback must be non-null.
        callback.onComplete();
    }
}
