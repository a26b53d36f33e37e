/*
 * Runs as an AsyncTask. The constructor opens the Dropbox file system when the account is linked,
 * and doInBackground takes a category id. onPostExecute calls callback.onRefresh on the main
 * thread. Local file removal is handed to a separate DeleteFileTask for each path, so it may still
 * be running after this task has finished.
 */
package com.welverex.Providers.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.welverex.store.FileStore;
import com.welverex.store.NameStore;
import com.welverex.dropbox.DropboxManager;
import com.welverex.dropbox.ScanRecordStore;
import com.welverex.model.entity.Document;
import com.welverex.tasks.DeleteFileTask;

/**
 * Deletes every document of a category: sync records, local files and stored names, then the
 * document rows themselves.
 */
public class DocumentDeleteTask extends AsyncTask<Long, Integer, Void>
{
    private FileStore documentDao;
    private TaskCallback callback;
    private ScanRecordStore dropboxFiles;
    private DropboxManager dropboxSync;
    private NameStore filePathDao;

    public DocumentDeleteTask(Context context, TaskCallback callback)
    {
        documentDao = FileStore.getInstance();
        this.callback = callback;

        dropboxSync = DropboxManager.getInstance(context.getApplicationContext());
        // Opening the file system only for a linked account means an unlinked account goes ahead
        // without initializing it.
        if(dropboxSync.isLinked())
            dropboxSync.initFileSystem();

        dropboxFiles = ScanRecordStore.getInstance();
        filePathDao = NameStore.getInstance();
    }

    @Override
    protected Void doInBackground(Long... params)
    {
        // With no argument the category id stays 0.
        long categoryId = 0;
        if(params.length > 0)
        {
            categoryId = params[0];
        }

        java.util.List<Document> documents = documentDao.getFilesOf(categoryId);

        for(Document d : documents)
        {
            // The document's flags decide the cleanup: synced documents lose their sync record,
            // and locally stored ones lose their file and stored name; a document can be both.
            if(d.isDropboxSynced())
                dropboxFiles.removeRecord(d.getId());

            if(d.isStoredLocally())
            {
                String localPath = filePathDao.getNameOf(d.getId());
                if(localPath != null)
                    new DeleteFileTask().execute(new String[]{localPath});
                // The stored name is deleted even when no path was found for it.
                filePathDao.deleteName(d.getId());
            }
        }
        // The rows are deleted in one call after the loop, because the loop still reads each
        // document's flags and id.
        documentDao.deleteFileGroup(categoryId);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
        super.onPostExecute(aVoid);

        // callback must be non-null; it gets onRefresh, not onComplete.
        callback.onRefresh();
    }
}
