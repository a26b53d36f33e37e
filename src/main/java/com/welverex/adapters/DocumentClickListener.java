/*
 * Opens a document on tap: takes the Document that DocumentAdapter.getView stored under
 * VIEW_DOCUMENT and runs a new DocumentOpener with its id. The adapter's context is passed both as
 * context and as the OnDocumentOpenedListener, so it must implement that interface.
 */
package com.welverex.adapters;

import android.view.View;

import com.welverex.document.DocumentOpener;
import com.welverex.document.OnDocumentOpenedListener;
import com.welverex.model.entity.Document;
import com.welverex.scanner.R;

class DocumentClickListener implements View.OnClickListener {
	final DocumentAdapter adapter;

	DocumentClickListener(DocumentAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View thisView) {
		long fileId = ((Document) (thisView
				.getTag(R.id.VIEW_DOCUMENT))).getId();
		DocumentOpener documentOpener = new DocumentOpener(
				adapter.context,
				(OnDocumentOpenedListener) adapter.context);
		documentOpener
				.execute(new Long[] { fileId });
	}
}
