/*
 * Downloads, in the background, each Dropbox-stored file of one category and records where it was
 * saved. doInBackground reads the category's documents, fetches those whose location has storage
 * flag 55, and stores each downloaded path through NameStore. If at least one download succeeded,
 * a category of type 2 is changed to type 3. When the context implements TaskCallback, it gets
 * onComplete after each successful download through progress updates, and once more when the task
 * ends.
 */
package com.welverex.Providers.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.welverex.store.CategoryStore;
import com.welverex.store.FileStore;
import com.welverex.store.NameStore;
import com.welverex.dropbox.DropboxManager;
import com.welverex.model.entity.Document;
import com.welverex.m.pending.DocumentLocation;

import java.io.File;

public class CategoryDownloadTask extends AsyncTask<Long, Void, Void>
{
    private Context context;
    private FileStore documentDao;
    private NameStore filePathDao;
    private CategoryStore categoryDao;
    private DropboxManager dropboxSync;

    public CategoryDownloadTask(Context context)
    {
        this.context = context;
        documentDao = FileStore.getInstance();
        filePathDao = NameStore.getInstance();
        categoryDao = CategoryStore.getInstance();
        dropboxSync = DropboxManager.getInstance(context);
    }

    @Override
    protected Void doInBackground(Long... params)
    {
        boolean isCategoryUpdateRequired = false;

        // Expects the category id as the first argument; an empty argument list throws
        // ArrayIndexOutOfBoundsException.
        long categoryId = params[0];
        java.util.List<Document> documents = documentDao.getFilesOf(categoryId);

        for(Document d : documents)
        {
            DocumentLocation fileLocation = documentDao.getFileLocation(d.getId());
            if(fileLocation == null)
                continue;
            // storage flag 55: the file is fetched from Dropbox
            if(fileLocation.getStorageType() == 55)
            {
                File downloadedLocation = dropboxSync.downloadFile(fileLocation.getDirectory(), fileLocation.getFileName());
                // A null result counts as a failed download: nothing is recorded and the category
                // is not marked for update by this document.
                if(downloadedLocation != null)
                {
                    isCategoryUpdateRequired = true;
                    // publishProgress makes onProgressUpdate run on the main thread, so the UI can
                    // refresh after every file rather than only at the end.
                    publishProgress();
                    NameStore.insertName(d.getId(), downloadedLocation.getAbsolutePath());
                }
            }
        }
        // The type change happens once after the loop, however many files came down; for example
        // three successful downloads still give a single update from type 2 to type 3.
        if(isCategoryUpdateRequired)
        {
            if(CategoryStore.getCategory(categoryId).getType() == 2)
                CategoryStore.updateCategoryType(categoryId, 3);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
        if(context instanceof TaskCallback)
            ((TaskCallback) context).onComplete();

        super.onPostExecute(aVoid);
    }

    @Override
    protected void onProgressUpdate(Void... values)
    {
        super.onProgressUpdate(values);

        // Reuses onComplete as the per-file progress signal, so a listener sees it once per
        // download plus once from onPostExecute.
        if(context instanceof TaskCallback)
            ((TaskCallback) context).onComplete();
    }
}
