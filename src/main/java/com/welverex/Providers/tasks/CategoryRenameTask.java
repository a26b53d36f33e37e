package com.welverex.Providers.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.welverex.config.PathConfig;
import com.welverex.store.FileStore;
import com.welverex.store.NameStore;
import com.welverex.dropbox.ScanRecordStore;
import com.welverex.model.entity.Document;

import java.io.File;

/**
 * Moves each local file of a category into a folder named after categoryName and updates its
 * stored path. Sync records and file entries are removed first.
 */
public class CategoryRenameTask extends AsyncTask<Long, Integer, Void>
{
    private Context context;
    private FileStore documentDao;
    private ScanRecordStore dropboxFiles;
    private NameStore filePathDao;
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
        // A category id must be passed as the first argument.
        long CategoryId = params[0];

        java.util.List<Document> fileList = documentDao.getFilesOf(CategoryId);

        for(Document f : fileList)
        {
            dropboxFiles.removeRecord(f.getId());
            FileStore.deleteFileById(f.getId());

            String localName = filePathDao.getNameOf(f.getId());
            if(localName != null)
            {
                File LocalFile = new File(localName);
                // For category "Bills" and file "a.pdf" this gives getExternalPath() +
                // "WelverexScanner/pdf/Bills/a.pdf". No separator is added after getExternalPath().
                String LocalDestinationPath = PathConfig.getExternalPath() + "WelverexScanner/pdf/" + categoryName + "/" + f.getFileName();
                String LocalDestinationDir = PathConfig.getExternalPath() + "WelverexScanner/pdf/" + categoryName;

                File fileDir = new File(LocalDestinationDir);
                // The destination folder is created on demand.
                if(!fileDir.exists())
                    fileDir.mkdirs();
                LocalFile.renameTo(new File(LocalDestinationPath));
                Log.d("AsyncLocalFileEditor", "Renaming document file from: " + localName + " to: " + LocalDestinationPath);
                filePathDao.updateName(f.getId(), LocalDestinationPath);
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
        ((Activity)context).setRequestedOrientation(4);
        if(progressDialog != null)
            progressDialog.dismiss();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onPreExecute()
    {
        // disable device rotation
        ((Activity)context).setRequestedOrientation(5);
        // The context must be an Activity. It is cast for the orientation lock before the dialog
        // is shown.
        progressDialog = ProgressDialog.show(context, "Editing...", "Editing category.");
        super.onPreExecute();
    }
}
