/*
 * Runs on a worker thread: the store updates come first, then the local file, if one is recorded,
 * is moved under WelverexScanner/pdf/ below the external path, in a folder named after the target
 * category, and its stored path is replaced. Afterwards only a context that implements
 * TaskCallback gets onComplete.
 */
package com.welverex.Providers.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.welverex.config.PathConfig;
import com.welverex.store.CategoryStore;
import com.welverex.store.FileStore;
import com.welverex.store.NameStore;

import java.io.File;

/**
 * Gives a document a new name, category and description, and moves its local PDF into the folder of
 * that category.
 */
public class MoveDocumentTask extends AsyncTask<Long, Void, Void>
{
    private Context context;
    private String documentName;
    private String description;
    private long categoryId;
    private NameStore filePathDao;

    public MoveDocumentTask(Context context, String documentName, String description, long categoryId)
    {
        this.context = context;
        this.documentName = documentName;
        this.description = description;
        this.categoryId = categoryId;
        filePathDao = NameStore.getInstance();
    }

    @Override
    protected Void doInBackground(Long... params)
    {
        // Exactly one document id is expected; params[0] is read without a length check.
        long documentId = params[0];
        FileStore.renameFile(documentName, documentId);
        FileStore.moveFile(categoryId, documentId);
        FileStore.setFileDescription(documentId, description);

        String localName = filePathDao.getNameOf(documentId);
        // A document with no recorded local file only gets the three store updates.
        if(localName != null)
        {
            // The external path is joined without an added separator, e.g. a category named
            // Invoices gives <external>WelverexScanner/pdf/Invoices.
            String localDestinationDir = PathConfig.getExternalPath() + "WelverexScanner/pdf/" + CategoryStore.getCategory(categoryId).getName();
            String localDestinationPath = localDestinationDir + "/" + documentName;
            // The folder is created before renameTo, which needs the destination folder to exist.
            new File(localDestinationDir).mkdirs();
            new File(localName).renameTo(new File(localDestinationPath));
            filePathDao.updateName(documentId, localDestinationPath);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
        super.onPostExecute(aVoid);
        if(context instanceof TaskCallback)
            ((TaskCallback) context).onComplete();
    }
}
