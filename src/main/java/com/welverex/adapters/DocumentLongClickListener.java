/*
 * Long-press handler for document rows: it opens the adapter's document settings dialog for the
 * pressed document. An uncategorised document is first moved into the first category, and a
 * TaskCallback host is notified. The document is read from the view's VIEW_DOCUMENT tag, so row
 * binding must set that tag.
 */
package com.welverex.adapters;

import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.welverex.Providers.tasks.TaskCallback;
import com.welverex.model.entity.Document;
import com.welverex.scanner.R;
import com.welverex.store.CategoryStore;
import com.welverex.store.FileStore;

class DocumentLongClickListener implements View.OnLongClickListener {

    final DocumentAdapter adapter;

    DocumentLongClickListener(DocumentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        Document doc = (Document) v.getTag(R.id.VIEW_DOCUMENT);

        if (doc.getCategoryId() == 0L) {
            // With no categories there is nowhere to move the document, so the press is consumed
            // and no dialog opens.
            if (CategoryStore.getAllCategories().isEmpty()) {
                return true;
            }
            // Documents without a category are moved into the first one
            long catId = CategoryStore.getAllCategories().get(0).getId();
            FileStore.moveFile(catId, doc.getId());

            if (adapter.getContext() instanceof TaskCallback) {
                ((TaskCallback) adapter.getContext()).onComplete();
            }
        }

        Bundle bundle = new Bundle();
        // The tag is read again, and the dialog receives the document id under the key held in the
        // documentIdKey string.
        long documentId = ((Document) v.getTag(R.id.VIEW_DOCUMENT)).getId();
        bundle.putLong(this.adapter.getContext().getString(R.string.documentIdKey), documentId);
        this.adapter.settingsDialog.setArguments(bundle);
        this.adapter.settingsDialog.setStyle(0, R.style.DocumentSettingsDialog);
        // The context is cast to SherlockFragmentActivity, so the adapter must be built with such
        // an activity.
        this.adapter.settingsDialog.show(((SherlockFragmentActivity) this.adapter.getContext()).getSupportFragmentManager(), "Document settings dialog");
        return true;
    }
}
