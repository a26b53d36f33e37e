package com.welverex.Providers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.dropbox.sync.android.DbxException;
import com.dropbox.sync.android.DbxPath;
import com.welverex.config.PathConfig;
import com.welverex.store.FileStore;
import com.welverex.store.NameStore;
import com.welverex.dropbox.DropboxManager;
import com.welverex.model.entity.Category;
import com.welverex.model.entity.Document;
import com.welverex.scanner.R;

import java.net.URL;
import java.util.ArrayList;

public class ShareCategoryTask extends AsyncTask {
	private DropboxManager dropboxClient;
	private FileStore documentStore;
	private NameStore nameStore;
	private Context context;
	public ShareCategoryTask (Context c, DropboxManager dropboxManager) {
		this.dropboxClient = dropboxManager;
		this.context = c;
		this.documentStore = PathConfig.getFileStore();
		this.nameStore= NameStore.getInstance();
	}

	
	/**
	 * Uses only the first category given. With none, or when fetching the link throws
	 * DbxException, the returned intent has no extras, and onPostExecute still shows the chooser
	 * for it.
	 */
	public Intent buildShareIntent (Category... params) {
		
		final Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		Category category = null;
		if (params.length > 0) {
			category = params[0];
		} 
	    if (category != null) {
	    	ArrayList<Uri> docUris = new ArrayList<Uri>();
			try {
				URL url = dropboxClient.getFileSystem().fetchShareLink(new DbxPath(category.getName()), true);
	            shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.shareMailTitle)+ " " + category.getName());
	            shareIntent.putExtra(Intent.EXTRA_TEXT, 	 
	                    context.getString(R.string.shareMailBodyCat2)+ " " +
	                    category.getName() + ". " + 
	                    context.getString(R.string.shareMailBodyCat3) + 
	                    url.toString() +
	                    context.getString(R.string.shareMailBody3));
	            // The EXTRA_STREAM list and type are set again on every pass, so the final intent
	            // holds all gathered Uris; with no documents neither is set.
	            ArrayList<Document> documents = documentStore.getFilesOf(category.getId());
	            for (Document doc : documents){
	            	if (doc.isLocal() && !doc.isOnDropbox()) {
	                    docUris.add( Uri.parse("file://" + nameStore.getNameOf(doc.getId()) ));
	            	}
	                
	                Log.d("ShareLocalAndDropboxCategoryAsyncTask", "Dokumenty dodane do maila przy udostepnianiu kategorii: ");
	                for (Uri uri : docUris)
	                    System.out.println(uri.toString());
	            
	                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, docUris);
	                shareIntent.setType("application/pdf");
	            }
				return shareIntent;
			} catch (DbxException e) {
				e.printStackTrace();
			}
	    }
	    return shareIntent;
	}
	
	public void sendIntent(Intent shareIntent){
		 context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.shareFiles)));
	}
	
	@Override
	public Object doInBackground(Object... params) {
		// The cast works because execute receives a Category[], which Java passes on as the
		// varargs array itself.
		return this.buildShareIntent((Category[])params);
	}
	
	@Override
	public void onPostExecute(Object result) {
		this.sendIntent((Intent) result);
	}

}
