/*
 * Turns a document id into a local file in the background and hands it to an outside PDF viewer.
 * onPreExecute shows a progress dialog on the UI thread, doInBackground asks DocumentActions for
 * the file of the first id, and onPostExecute passes the result to openDocument. openDocument
 * closes the dialog, tells the listener and starts the viewer from the context, cast to
 * MainMenuActivity. A null file brings up an alert instead.
 */
package com.welverex.document;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.welverex.Providers.DocumentActions;
import com.welverex.scanner.MainMenuActivity;
import com.welverex.scanner.R;

import java.io.File;

public class DocumentOpener extends AsyncTask<Long, Void, File> {

	private Context context;
	private Uri uri;
	private ProgressDialog progressDialog;
	private OnDocumentOpenedListener listener;

	private DocumentActions documentProvider;

	public DocumentOpener(Context context, OnDocumentOpenedListener listener){
		this.context = context;
		this.listener = listener;
		documentProvider = new DocumentActions(context);
	}

	protected File getDocumentFile(Long ...documentIds){
		// With no ids given, 0 is passed as the id.
		Long firstId = (documentIds.length > 0) ? documentIds[0] : 0;
		return documentProvider.getDocumentFile(firstId);
	}
	
	protected void openDocument(File pdfFile){
		super.onPostExecute(pdfFile);

		if(pdfFile != null){
			uri = Uri.fromFile(pdfFile);
	 		try {
	 			
	            Intent intent = new Intent(Intent.ACTION_VIEW);
	            intent.setDataAndType(uri, "application/pdf");  
	            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            if(progressDialog != null && progressDialog.isShowing()){
	            	progressDialog.dismiss();
	            }
	            // The listener is told before the viewer starts, and even when no viewer is found
	            // afterwards.
	            listener.onDocumentOpened(pdfFile);
	            // 5 is the request code for the PDF viewer
	            ((MainMenuActivity)context).startActivityForResult(intent, 5);
	 	   }
	 	   catch (ActivityNotFoundException e) {
	            // Reached when no installed app handles application/pdf.
	            Toast.makeText(context, 
	                context.getString(R.string.openPDFerror), 
	            Toast.LENGTH_SHORT).show();
	 	   }
	 	   catch(Exception e){
	 		   Log.e("AsyncDocumentOpener", e.getMessage());
	 	   }
		}
		else{
			try{
				if(progressDialog != null && progressDialog.isShowing()){
	            	progressDialog.dismiss();
	            }
			} catch(Exception e){
				Log.e("AsyncDocumentOpener", e.getMessage());
	 	   }
			// A null file means the document could not be fetched, so an alert whose OK button
			// only closes it is shown.
			new AlertDialog.Builder(context).setMessage(context.getString(R.string.remoteDocumentCannotBeOpen))
			.setPositiveButton("OK", new EmptyClickListener(this)).show();
		}
	}
	
	@Override
	protected File doInBackground(Long... documentIds) {
		return getDocumentFile(documentIds);
	}
	
	@Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Made on the UI thread before the background work, and both branches of openDocument
        // close it.
        progressDialog = ProgressDialog.show(context, "Opening...", "Opening file.");
    }
	
	@Override
	protected void onPostExecute(File result) {
		openDocument(result);
	}
}
