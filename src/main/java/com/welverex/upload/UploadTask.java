/*
 * Runs one Uploader on a background thread while a progress dialog is shown, then reports the
 * result to an UploadCallback. Android calls onPreExecute on the UI thread to show the dialog, and
 * doInBackground off it to run the uploader. onPostExecute then runs back on the UI thread to pass
 * the uploader and result to the callback and close the dialog.
 */
package com.welverex.upload;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.welverex.WelverexServerSynchronization.ServiceProvider;
import com.welverex.WelverexServerSynchronization.ServiceSubType;
import com.welverex.model.entity.Document;
import com.welverex.scanner.R;

public class UploadTask extends AsyncTask<Uploader, Void, String> {

	ProgressDialog progressDialog;
	Context context;
	Uploader uploader = null;
	Document document;
	UploadCallback callback;
	ServiceProvider provider;
	ServiceSubType subType;

	public UploadTask(Context context, Document document,
			ServiceProvider provider, ServiceSubType subType,
			UploadCallback callback) {
		super();
		this.context = context;
		this.document = document;
		this.provider = provider;
		this.subType = subType;
		this.callback = callback;
	}

	protected String runUpload(Uploader... params) {
		// Only the first uploader passed to execute is used. It is kept in a field so the
		// UI-thread callback can receive it.
		uploader = params[0];

		String result = uploader.upload(context, document, provider, subType);
		return result;

	}

	protected void showResult(String result) {
		super.onPostExecute(result);

		Log.d("misc15", "MESSAGE FROM ASYNC TASK " + result);

		callback.onUploadFinished(uploader, result);

		progressDialog.dismiss();
	}

	@Override
	protected String doInBackground(Uploader... params) {
		return runUpload(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = ProgressDialog.show(context, "",
				context.getString(R.string.sendingDocument));
	}

}
