/*
 * Stores the spinner position the user picks in the edit dialog's selectedCategoryIndex, which
 * SaveDocumentClickListener later reads to find the chosen category.
 */
package com.welverex.dialogs;

import android.view.View;
import android.widget.AdapterView;

class CategorySelectionListener implements AdapterView.OnItemSelectedListener {
    final DocumentEditDialog owner;

    CategorySelectionListener(DocumentEditDialog documentEditDialog) {
        owner = documentEditDialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        owner.selectedCategoryIndex=position;
    }

    /**
     * Left empty, so when nothing is selected the last recorded index is kept.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
