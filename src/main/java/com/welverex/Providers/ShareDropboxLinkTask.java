/*
 * Fetches a Dropbox share link for one path in the background. Then, on the UI thread, it opens a
 * mail chooser whose subject names the path and whose body holds the link; handleLink stores the
 * link before sendShareEmail reads it.
 */
package com.welverex.Providers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.dropbox.sync.android.DbxException;
import com.dropbox.sync.android.DbxPath;
import com.welverex.dropbox.DropboxManager;
import com.welverex.scanner.R;

import java.net.URL;

public class ShareDropboxLinkTask extends AsyncTask {
	private DropboxManager dropboxClient;
	private String filePath;
	private Context context;
	private String linkText;
	public ShareDropboxLinkTask(Context c, DropboxManager dropboxManager, String filePath) {
		this.dropboxClient = dropboxManager;
		this.filePath = filePath;
		this.context = c;
	}
	
	protected String fetchLink(Void... params) {
		URL sharedFileUrl = null;
		try {
			sharedFileUrl = dropboxClient.getFileSystem().fetchShareLink(new DbxPath(filePath), true);
		} catch (DbxException e) {
			e.printStackTrace();
		}
		// Without a link (offline, or no such remote path) no mail is offered.
		return sharedFileUrl == null ? null : sharedFileUrl.toString();
	}

    public void sendShareEmail () {
    	// ACTION_SENDTO with a mailto Uri limits the chooser to mail apps and leaves the recipient
    	// empty for the user.
    	Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.shareMailTitle) + " " + filePath);
		intent.putExtra(Intent.EXTRA_TEXT, 	 
	    	    context.getString(R.string.shareMailBodyCat2) + " " + 
	    	    filePath + 
	    	    ".\n\n" + 
	    	    linkText + 
	    	    context.getString(R.string.shareMailBody3));
	    context.startActivity(Intent.createChooser(intent, context.getString(R.string.shareFiles)));
    }
    
   protected void handleLink(String link) {
    	this.linkText = link;
		if (link != null) {
			this.sendShareEmail();
		}

    }
    @Override
	protected Object doInBackground(Object... params) {
		// The cast holds because execute is given a Void[], which Java passes on as the varargs
		// array itself.
		return this.fetchLink((Void[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.handleLink((String) result);
	}
}
