/*
 * Dialog fragment for adding a category. onCreate builds a DocumentActions helper from the host
 * activity and fetches the CategoryStore. onCreateView then inflates the layout, shows the
 * keyboard and hands the OK and cancel buttons to listener objects that receive this dialog. The
 * name field is package-visible so that those listeners can read it.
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

import com.welverex.Providers.DocumentActions;
import com.welverex.store.CategoryStore;
import com.welverex.scanner.R;

public class CategoryAddDialog extends DialogFragment {
    private CategoryStore dataManager;
    DocumentActions provider;
    private ImageView okButton;
    private ImageView cancelButton;
    EditText categoryNameField;
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        //pass master activity to file provider
        provider = new DocumentActions(getActivity());
        dataManager = CategoryStore.getInstance();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        //set layout
        View view = inflater.inflate(R.layout.dialog_category_add, container);
        okButton = (ImageView) view.findViewById(R.id.okButton);
        cancelButton =(ImageView) view.findViewById(R.id.cancelButton);
        categoryNameField = (EditText)view.findViewById(R.id.add_category_dialog_layout_editText);
        // Asks the window to open the soft keyboard as soon as the dialog appears, so the category
        // name can be typed straight away.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        okButton.setOnClickListener(new CategoryConfirmListener(this));
        cancelButton.setOnClickListener(new CloseDialogClickListener(this));
        return view;
    }
}
