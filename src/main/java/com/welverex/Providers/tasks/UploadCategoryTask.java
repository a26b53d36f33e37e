/*
 * For the category id in params[0], each document passes a three-part test and is then marked,
 * recorded and handed to DropboxManager with the callback. The category's type is checked after
 * the loop, and onPostExecute reports completion to the callback.
 */
package com.welverex.Providers.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.welverex.NotificationService.NotificationService;
import com.welverex.dropbox.DropboxManager;
import com.welverex.dropbox.ScanRecordStore;
import com.welverex.model.entity.Category;
import com.welverex.model.entity.Document;
import com.welverex.scanner.R;
import com.welverex.store.CategoryStore;
import com.welverex.store.FileStore;

/**
 * Uploads to Dropbox every local document of a category that is not there yet, as
 * DocumentActions.uploadDocument does for one; a local category then also counts as a Dropbox one.
 */
public class UploadCategoryTask extends AsyncTask<Long, Void, Void>
{
    private Context context;
    private TaskCallback callback;
    private FileStore documentDao;
    private ScanRecordStore dropboxFiles;
    private DropboxManager dropboxSync;

    public UploadCategoryTask(Context context, TaskCallback callback)
    {
        this.context = context;
        this.callback = callback;
        documentDao = FileStore.getInstance();
        dropboxFiles = ScanRecordStore.getInstance();
        // DropboxManager is given the application context rather than the task's context.
        dropboxSync = DropboxManager.getInstance(context.getApplicationContext());
    }

    @Override
    protected Void doInBackground(Long... params)
    {
        long categoryId = params[0];
        // Read once; its name serves as the Dropbox folder for every document.
        Category category = CategoryStore.getCategory(categoryId);

        for(Document d : documentDao.getFilesOf(categoryId))
        {
            // The checks short-circuit left to right, so the Dropbox existence check runs only for
            // local documents that have no record yet.
            if(d.isLocal() && !dropboxFiles.hasRecord(d.getId()) && !dropboxSync.documentExists(d.getNameWithoutExtension(), category.getName()))
            {
                // The notification service is started once for each document that gets uploaded,
                // each time with the extra 124.
                Intent notificationService = new Intent(context, NotificationService.class);
                notificationService.putExtra(context.getString(R.string.numberOfUploadingFilesKey), 124);
                context.startService(notificationService);

                documentDao.setUploadingStatus(123, d.getId());
                // The record is added before the upload call, so a later run's hasRecord check
                // skips this document; e.g. category Invoices and name scan.pdf give
                // /Invoices/scan.pdf.
                ScanRecordStore.addRecord(d.getId(), "/" + category.getName() + "/" + d.getName(), d.getRevision());
                dropboxSync.uploadDocument(d.getId(), category.getName(), callback);
            }
        }
        // Runs even when nothing was uploaded or the category is empty; only type 1 changes, other
        // types stay.
        if(category.getType() == 1)
            CategoryStore.updateCategoryType(categoryId, 3);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
        super.onPostExecute(aVoid);
        // A null callback is accepted here.
        if(callback != null)
            callback.onComplete();
    }
}
