/*
 * Confirmation dialog for deleting a document. onCreateView reads the document's name, path,
 * category and id from the arguments, shows the name and category, and wires the OK and cancel
 * buttons to ConfirmRemoveClickListener and CancelRemoveClickListener. The provider, id and button
 * fields are package-visible because ConfirmRemoveClickListener uses them to start the delete.
 */
package com.welverex.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welverex.Providers.DocumentActions;
import com.welverex.scanner.R;

public class DocumentRemoveDialog extends DialogFragment {
    /**
     * A primitive long, so it stays 0 when no arguments are passed.
     */
    long documentId;
    private TextView nameView;
    private TextView categoryView;
    ImageView okButton;
    ImageView cancelButton;
    private String documentName;
    private String documentCategory;
    private String documentPath;
    DocumentActions provider;
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        //pass master activity to file provider
        provider = new DocumentActions(getActivity());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        //set layout
        View view = inflater.inflate(R.layout.dialog_document_remove, null,false);
        //get details
        if(this.getArguments()!=null){
            documentName = this.getArguments().getString(getString(R.string.documentNameKey));
            documentPath = this.getArguments().getString(getString(R.string.documentPathKey));
            documentCategory = this.getArguments().getString(getString(R.string.documentCategoryKey));
            // getLong returns 0 if the key is absent.
            documentId = this.getArguments().getLong(getString(R.string.documentIdKey));
            // Joins the path and the name; for example, "/docs" and "a.pdf" give "/docs/a.pdf".
            documentPath +="/"+documentName;
        }
        //set textviews to match file name and category
        nameView = (TextView)view.findViewById(R.id.fileName);
        nameView.setText(documentName);
        categoryView = (TextView)view.findViewById(R.id.fileCategory);
        categoryView.setText(documentCategory);
        //get ok button and set listeners
        okButton = (ImageView) view.findViewById(R.id.okButton);
        okButton.setOnClickListener(new ConfirmRemoveClickListener(this));
        cancelButton = (ImageView) view.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new CancelRemoveClickListener(this));
        return view;
    }
}
