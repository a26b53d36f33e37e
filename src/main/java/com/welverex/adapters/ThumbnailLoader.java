/*
 * Decodes a document's thumbnail file in the background and puts it into the view's ImageView.
 * loadBitmap runs from doInBackground and saves the view and its holder in fields. showBitmap
 * reads those fields from onPostExecute and shows the bitmap only if the view still carries the
 * same document and the kind number given to the constructor.
 */
package com.welverex.adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import com.welverex.config.PathConfig;
import com.welverex.model.entity.Document;
import com.welverex.scanner.R;

public class ThumbnailLoader extends AsyncTask {
	Document document = null;
	View view = null;
	ImageHolder holder;
	int viewKind;

	public ThumbnailLoader(Document document, int viewKind) {
		super();
		this.document = document;
		this.viewKind = viewKind;
	}

	protected Bitmap loadBitmap(View... v) {
		view = v[0];
		// The holder stored under VIEW_HOLDER_TAG_KEY must implement ImageHolder, or this cast
		// fails.
		holder = (ImageHolder) view.getTag(R.id.VIEW_HOLDER_TAG_KEY);
		String path = PathConfig.getThumbPath() + this.document.getThumbFileName();

		return BitmapFactory.decodeFile(path);
	}

	protected void showBitmap(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		// the view may have been recycled for another document or view kind meanwhile
		if (((Document) view.getTag(R.id.VIEW_DOCUMENT)) == document
				&& ((Integer) view.getTag(R.id.VIEW_KIND_TAG_KEY)).intValue() == this.viewKind) {
			holder.getImageView().setImageBitmap(bitmap);
		}

	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadBitmap((View[]) params);
	}

	@Override
	protected void onPostExecute(Object bitmap) {
		showBitmap((Bitmap) bitmap);
	}

}
