/*
 * Dialog fragment for editing a stored document's name, category and description. onCreate creates
 * the DocumentActions helper and gets the FileStore. onCreateView reads the document id and the
 * original name and category from the arguments, fills the fields from the stored file and
 * preselects the current category. The listener classes share state through package-visible
 * fields: CategorySelectionListener writes selectedCategoryIndex, and SaveDocumentClickListener
 * compares the fields with the original values to choose between a description update and a move.
 */
package com.welverex.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.welverex.Providers.DocumentActions;
import com.welverex.adapters.CategorySpinnerAdapter;
import com.welverex.store.FileStore;
import com.welverex.scanner.R;

public class DocumentEditDialog extends DialogFragment {
    private ImageView okButton;
    private ImageView cancelButton;
    private FileStore dataManager;
    DocumentActions provider;
    EditText fileNameField;
    EditText descriptionField;
    Spinner categorySpinner;
    /**
     * A boxed Long, so it is null until onCreateView reads it from the arguments.
     */
    Long documentId;
    String originalName;
    String originalCategory;
    String originalDescription;
    /**
     * CategorySelectionListener writes this index, and SaveDocumentClickListener reads it to pick
     * the category.
     */
    int selectedCategoryIndex;
    private CategorySpinnerAdapter categoriesAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        //pass master activity to file provider
        provider = new DocumentActions(getActivity());
        //get file store
        dataManager = FileStore.getInstance();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        //set layout
        View view = inflater.inflate(R.layout.dialog_document_edit, null,false);
        //set views
        if(this.getArguments()!=null){
            originalName = this.getArguments().getString(getString(R.string.documentNameKey));
            originalCategory = this.getArguments().getString(getString(R.string.documentCategoryKey));
            documentId = this.getArguments().getLong(getString(R.string.documentIdKey));
            originalCategory = this.getArguments().getString(getString(R.string.documentCategoryKey));
        }
        fileNameField = (EditText)view.findViewById(R.id.fileName);
        // The field shows the stored name without its extension; SaveDocumentClickListener appends
        // ".pdf" again before comparing with originalName.
        fileNameField.setText(dataManager.getFileById(documentId).getNameWithoutExtension());
        fileNameField.setSelectAllOnFocus(true);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        //get category spinner, populate with categories then set current as selected
        categorySpinner = (Spinner)view.findViewById(R.id.fileCategory);
        categoriesAdapter = new CategorySpinnerAdapter(getActivity(), provider.getCategories());
        categoriesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(categoriesAdapter);
        int categoryIndex =0;
        // Linear scan by category name. If several categories match, the last one wins; if none
        // matches, index 0 stays selected. Example: with categories [A, B, C] and originalCategory
        // "B", the index is 1.
        for(int i=0;i<categoriesAdapter.getCount();i++){
            if(categoriesAdapter.getItem(i).getName().equals(originalCategory)){
                categoryIndex = i;
            }
        }
        categorySpinner.setSelection(categoryIndex);
        categorySpinner.setOnItemSelectedListener(new CategorySelectionListener(this));
        descriptionField = (EditText)view.findViewById(R.id.fileDescription);
        // The description comes from the store rather than the arguments;
        // SaveDocumentClickListener treats a null value here as an empty string when comparing.
        originalDescription = dataManager.getFileById(documentId).getDescription();
        descriptionField.setText(originalDescription);
        //get ok button and set listeners
        okButton = (ImageView) view.findViewById(R.id.okButton);
        okButton.setOnClickListener(new SaveDocumentClickListener(this));
        cancelButton = (ImageView) view.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new CancelEditClickListener(this));
        return view;
    }
}
