/*
 * Downloads one document from Dropbox in the background and starts NotificationService before and
 * after the work. onPreExecute and onPostExecute each start the service with an extra under the
 * numberOfUploadingFilesKey string, 124 before and 123 after. doInBackground fetches a document
 * whose location has storage flag 55, stores its local path, sets its downloading status to 126,
 * and changes its category from type 2 to type 3. A context implementing TaskCallback gets
 * onComplete when the task ends.
 */
package com.welverex.Providers.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.welverex.NotificationService.NotificationService;
import com.welverex.store.CategoryStore;
import com.welverex.store.FileStore;
import com.welverex.store.NameStore;
import com.welverex.dropbox.DropboxManager;
import com.welverex.model.entity.Document;
import com.welverex.m.pending.DocumentLocation;
import com.welverex.scanner.R;

import java.io.File;

public class DocumentDownloadTask extends AsyncTask<Long, Integer, Void>
{
    private Context context;
    private FileStore documentDao;
    private NameStore filePathDao;
    private CategoryStore categoryDao;
    private DropboxManager dropboxSync;

    public DocumentDownloadTask(Context context)
    {
        this.context = context;
        documentDao = FileStore.getInstance();
        filePathDao = NameStore.getInstance();
        categoryDao = CategoryStore.getInstance();
        dropboxSync = DropboxManager.getInstance(context);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        Intent notificationService = new Intent(context, NotificationService.class);
        notificationService.putExtra(context.getString(R.string.numberOfUploadingFilesKey), 124);
        context.startService(notificationService);
    }

    @Override
    protected Void doInBackground(Long... params)
    {
        boolean isCategoryUpdateRequired = false;

        // Expects the document id as the first argument.
        long documentId = params[0];

        DocumentLocation fileLocation = documentDao.getFileLocation(documentId);

        // storage flag 55: the file is fetched from Dropbox and its local path stored. A document
        // with no location, or a failed download, changes nothing.
        if(fileLocation != null && fileLocation.getStorageType() == 55)
        {
            // The flag is set before the download, but a failed download returns early, so the
            // category change is skipped in that case.
            isCategoryUpdateRequired = true;
            File downloadedLocation = dropboxSync.downloadFile(fileLocation.getDirectory(), fileLocation.getFileName());
            if(downloadedLocation == null)
                return null;
            NameStore.insertName(documentId, downloadedLocation.getAbsolutePath());
            documentDao.setDownloadingStatus(126, documentId);
        }
        if(isCategoryUpdateRequired)
        {
            // The document is read again only to find its category id.
            Document document = documentDao.getFileById(documentId);
            if(CategoryStore.getCategory(document.getCategoryId()).getType() == 2)
                CategoryStore.updateCategoryType(document.getCategoryId(), 3);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
        super.onPostExecute(aVoid);

        Intent notificationService = new Intent(context, NotificationService.class);
        notificationService.putExtra(context.getString(R.string.numberOfUploadingFilesKey), 123);
        // This start always follows the one in onPreExecute, whether or not anything was
        // downloaded.
        context.startService(notificationService);

        if(context instanceof TaskCallback)
            ((TaskCallback) context).onComplete();
    }
}
