/*
 * Moves a category's local files, in the background, into a folder named after the category name
 * passed in, while a progress dialog is shown. For each document of the category, doInBackground
 * removes its sync record and calls FileStore.deleteFileById. It then moves the local file, if one
 * is stored, under the new folder and saves the new path. onPreExecute locks rotation and shows
 * the dialog, and onPostExecute restores sensor rotation and dismisses it. Both hooks cast the
 * context to Activity, so the task must be created with an Activity.
 */
package com.welverex.Providers.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.welverex.config.PathConfig;
import com.welverex.store.FileStore;
import com.welverex.store.NameStore;
import com.welverex.dropbox.ScanRecordStore;
import com.welverex.model.entity.Document;

import java.io.File;

public class CategoryRenameTask extends AsyncTask<Long, Integer, Void>
{
    private Context context;
    private FileStore documentDao;
    private ScanRecordStore dropboxFiles;
    private NameStore filePathDao;
    /**
     * The folder name used in every destination path built by doInBackground.
     */
    private String categoryName;
    private ProgressDialog progressDialog;

    public CategoryRenameTask(Context context, String categoryName)
    {
        this.categoryName = categoryName;
        documentDao = FileStore.getInstance();
        filePathDao = NameStore.getInstance();
        dropboxFiles = ScanRecordStore.getInstance();
        this.context = context;
    }

    @Override
    protected Void doInBackground(Long... params)
    {
        // Expects the category id as the first argument.
        long categoryId = params[0];

        java.util.List<Document> fileList = documentDao.getFilesOf(categoryId);

        for(Document f : fileList)
        {
            dropboxFiles.removeRecord(f.getId());
            FileStore.deleteFileById(f.getId());

            // Only documents with a stored local path are moved; the others are handled only by
            // the record and row calls above.
            String localName = filePathDao.getNameOf(f.getId());
            if(localName != null)
            {
                File localFile = new File(localName);
                // For category "Bills" and file "a.pdf" this gives getExternalPath() +
                // "WelverexScanner/pdf/Bills/a.pdf". No separator is added after getExternalPath().
                String localDestinationPath = PathConfig.getExternalPath() + "WelverexScanner/pdf/" + categoryName + "/" + f.getFileName();
                // The same prefix as the destination path without the file name, so that the
                // folder can be created first.
                String localDestinationDir = PathConfig.getExternalPath() + "WelverexScanner/pdf/" + categoryName;

                File fileDir = new File(localDestinationDir);
                // mkdirs also creates any missing parent folders, so the first move into a new
                // category can succeed.
                if(!fileDir.exists())
                    fileDir.mkdirs();
                localFile.renameTo(new File(localDestinationPath));
                Log.d("AsyncLocalFileEditor", "Renaming document file from: " + localName + " to: " + localDestinationPath);
                // The stored path is set to the destination so that later lookups by document id
                // find the file in its new folder.
                filePathDao.updateName(f.getId(), localDestinationPath);
            }
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onPostExecute(Void aVoid)
    {
        super.onPostExecute(aVoid);
        // enable device rotation
        ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        if(progressDialog != null)
            progressDialog.dismiss();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onPreExecute()
    {
        // disable device rotation
        ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        // ProgressDialog.show creates a dialog that cannot be cancelled, so it blocks input until
        // onPostExecute dismisses it.
        progressDialog = ProgressDialog.show(context, "Editing...", "Editing category.");
        super.onPreExecute();
    }
}
