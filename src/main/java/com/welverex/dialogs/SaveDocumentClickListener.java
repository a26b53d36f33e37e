/*
 * Saves the edit dialog's changes: it validates the typed name, then either updates only the
 * description or moves the document to a new name or category.
 */
package com.welverex.dialogs;

import android.app.AlertDialog;
import android.view.View;

import com.welverex.Providers.tasks.TaskCallback;
import com.welverex.store.FileStore;
import com.welverex.model.entity.Category;
import com.welverex.scanner.R;

class SaveDocumentClickListener implements View.OnClickListener{
    final DocumentEditDialog owner;

    SaveDocumentClickListener(DocumentEditDialog documentEditDialog) {
        owner = documentEditDialog;
    }

    @Override
    public void onClick(View view) {
        // Uses the index recorded by CategorySelectionListener rather than asking the spinner for
        // its current selection.
        Category selectedCategory = (Category)(owner.categorySpinner.getItemAtPosition(owner.selectedCategoryIndex));
        // The extension is added before the name is compared with originalName and before it is
        // passed to moveDocument.
        String documentName= owner.fileNameField.getText().toString() +".pdf";
        String documentNameToValidation =owner.fileNameField.getText().toString();
        // Rejects empty names, names starting with a space or with a line break, and names
        // DocumentActions flags. On rejection the dialog stays open.
        if(documentNameToValidation.equals("")||documentNameToValidation.startsWith(" ")||documentNameToValidation.startsWith("\n")||owner.provider.hasInvalidCharacters(documentNameToValidation)){
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
            builder.setMessage(owner.getString(R.string.fileNameWrongInput));
            builder.setPositiveButton("OK", new WrongInputAlertListener(this));
            builder.show();
        }else {
            // A null description becomes an empty string so compareTo below cannot throw, and an
            // untouched empty field counts as unchanged.
            if (owner.originalDescription == null) {
                owner.originalDescription = "";
            }
            // Example: if the typed name "a" gives "a.pdf", which equals originalName, and the
            // category is unchanged, only the description is written, and only when it differs.
            // Any change to the name or the category goes through moveDocument, which also
            // receives the description.
            if ((documentName.compareTo(owner.originalName) == 0) && (selectedCategory.getName().compareTo(owner.originalCategory) == 0)) {
                if (owner.descriptionField.getText().toString().compareTo(owner.originalDescription) != 0) {
                    FileStore.setFileDescription(owner.documentId, owner.descriptionField.getText().toString());
                }
            } else {
                owner.provider.moveDocument(owner.documentId, documentName, selectedCategory.getId(), owner.descriptionField.getText().toString(),(TaskCallback) owner.getActivity());
            }
            owner.dismiss();
        }
    }
}
