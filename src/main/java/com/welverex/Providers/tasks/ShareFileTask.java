/*
 * Builds an email share intent for one document in the background and then opens a chooser with
 * it. The execute arguments are the Document and a ServiceProvider, whose getEmailForDocuments
 * fills in the recipient. When Dropbox is linked and the document has a sync record, the mail
 * carries a Dropbox share link in its body; otherwise a stored local path is attached as a PDF.
 * onPreExecute shows a progress dialog, and onShareReady, called from onPostExecute, dismisses it
 * and opens the chooser.
 */
package com.welverex.Providers.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.dropbox.sync.android.DbxException;
import com.dropbox.sync.android.DbxPath;
import com.welverex.WelverexServerSynchronization.ServiceProvider;
import com.welverex.store.NameStore;
import com.welverex.dropbox.DropboxManager;
import com.welverex.dropbox.ScanRecordStore;
import com.welverex.model.entity.Document;
import com.welverex.scanner.R;

import java.net.URL;

public class ShareFileTask extends AsyncTask<Object, Integer, Intent>
{
    private Context context;
    private DropboxManager dropboxSync;
    /**
     * Set from the second execute argument in buildShareIntent and read by both intent shapes for
     * the recipient.
     */
    private ServiceProvider serviceProvider = null;
    private ScanRecordStore dropboxFiles;
    private NameStore filePathDao;
    private ProgressDialog progressDialog;

    public ShareFileTask(Context context, DropboxManager dropboxSync)
    {
        this.dropboxSync = dropboxSync;
        dropboxFiles = ScanRecordStore.getInstance();
        filePathDao = NameStore.getInstance();
        this.context = context;
    }

    private Intent buildFileIntent(String filePath, String title, String description)
    {
        String descriptionText = context.getString(R.string.noDocumentDescription);

        if(description != null)
        {
            // compareTo("") returns 0 only for the empty string, so only a non-empty description
            // replaces the default.
            if(description.compareTo("") != 0)
                descriptionText = description;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{serviceProvider.getEmailForDocuments()});
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.shareMailTitle) + " " + title);
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                context.getString(R.string.shareMailBody4) + " " + title + context.getString(R.string.shareMailBody2) + descriptionText + context.getString(R.string.shareMailBody3));
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(new StringBuilder().append("file://").append(filePath).toString()));
        shareIntent.setType("application/pdf");

        return shareIntent;
    }

    /**
     * Expects params[0] to be the Document and params[1] the ServiceProvider.
     */
    protected Intent buildShareIntent(Object... params)
    {
        Document document = null;
        if(params.length > 0)
        {
            document = (Document)params[0];
            serviceProvider = (ServiceProvider)params[1];
        }
        try
        {
            // The local path is looked up before the branch so that both fallbacks below can use
            // it.
            String localFile = filePathDao.getNameOf(document.getId());
            // A linked account with a sync record gets a link mail; a linked account without one,
            // or an unlinked account, falls back to attaching the local file.
            if(dropboxSync.isLinked() && document != null)
            {
                String cloudFile = dropboxFiles.getRecordName(document.getId());
                if(cloudFile != null)
                {
                    String descriptionText = context.getString(R.string.noDocumentDescription);

                    if(document.getDescription() != null)
                    {
                        if(document.getDescription().compareTo("") != 0)
                            descriptionText = document.getDescription();
                    }

                    // Fetching the link goes through the Dropbox Sync file system and may block,
                    // which is why the intent is built in doInBackground.
                    URL shareUrl = dropboxSync.getFileSystem().fetchShareLink(new DbxPath(cloudFile), true);
                    // ACTION_SENDTO with a mailto URI offers only apps that handle mailto, and the
                    // link goes into the body instead of an attachment.
                    Intent shareIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
                    shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{serviceProvider.getEmailForDocuments()});
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.shareMailTitle) + " " + document.getFileName());
                    shareIntent.putExtra(Intent.EXTRA_TEXT,
                            context.getString(R.string.shareMailBody1) + " " + document.getFileName() + "\n\n" + shareUrl + context.getString(R.string.shareMailBody2)
                                    + descriptionText + context.getString(R.string.shareMailBody3));
                    return shareIntent;
                }
                else if(localFile != null)
                    return buildFileIntent(localFile, document.getFileName(), document.getDescription());
            }
            else if(localFile != null)
                return buildFileIntent(localFile, document.getFileName(), document.getDescription());

            // Neither a sync record nor a local path was found, so no chooser is shown.
            return null;
        }
        catch(DbxException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Calls AsyncTask's own onPostExecute directly, then dismisses the dialog that onPreExecute
     * created; a chooser starts only for a non-null intent.
     */
    protected void onShareReady(Intent shareIntent)
    {
        super.onPostExecute(shareIntent);

        progressDialog.dismiss();
        if(shareIntent != null)
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.shareDocumentTitle)));
    }

    @Override
    protected Intent doInBackground(Object... params)
    {
        // Building the intent may need the network for the link, so it runs on the background
        // thread.
        return buildShareIntent(params);
    }

    @Override
    protected void onPostExecute(Intent shareIntent)
    {
        onShareReady(shareIntent);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // The dialog shows from the start until onShareReady dismisses it.
        progressDialog = ProgressDialog.show(context, "", context.getString(R.string.sharingDocument));
    }
}
