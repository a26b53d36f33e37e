package com.welverex.adapters;

import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.welverex.Providers.tasks.TaskCallback;
import com.welverex.model.entity.Category;
import com.welverex.model.entity.Document;
import com.welverex.scanner.R;
import com.welverex.store.CategoryStore;
import com.welverex.store.FileStore;

/**
 * Opens the document settings dialog on a long press. A document whose category id is 0 is first
 * moved into the first category.
 */
class DocumentLongClickListener implements View.OnLongClickListener {

    final DocumentAdapter fragment;

    DocumentLongClickListener(DocumentAdapter fragment) {
        this.fragment = fragment;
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
            long catId = ((Category) CategoryStore.getAllCategories().get(0)).getId();
            FileStore.moveFile(catId, doc.getId());

            // Only a context that implements TaskCallback is told that the move finished.
            if (fragment.getContext() instanceof TaskCallback) {
                ((TaskCallback) fragment.getContext()).onComplete();
            }
        }

        Bundle bundle = new Bundle();
        long documentId = ((Document) v.getTag(R.id.VIEW_DOCUMENT)).getId();
        bundle.putLong(this.fragment.getContext().getString(R.string.documentIdKey), documentId);
        this.fragment.thumbnailCache.setArguments(bundle);
        this.fragment.thumbnailCache.setStyle(0, R.style.DocumentSettingsDialog);
        // The cast requires the adapter's context to be a SherlockFragmentActivity; any other
        // context throws ClassCastException.
        this.fragment.thumbnailCache.show(((SherlockFragmentActivity) this.fragment.getContext()).getSupportFragmentManager(), "Document settings dialog");
        // Returning true consumes the long press, so a normal click does not also fire.
        return true;
    }
}
