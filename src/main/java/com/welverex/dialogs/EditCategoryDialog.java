/*
 * Edit form for one category's name, opened by CategoryEditClickListener with the name and numeric
 * id as arguments. onCreateView fills the text field with the current name and shows the keyboard.
 * Its OK and Cancel handlers keep this dialog and reach its package-private fields: the OK handler
 * reads the text field, checks it, and renames through DocumentActions.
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
import android.widget.TextView;

import com.welverex.Providers.DocumentActions;
import com.welverex.store.CategoryStore;
import com.welverex.scanner.R;

public class EditCategoryDialog extends DialogFragment
{
    /**
     * Read by the OK handler as the proposed new name.
     */
    EditText nameEditText;

    private TextView titleView;

    private String categoryName;

    long categoryNumericId;

    private CategoryStore categoryManager;

    DocumentActions dataProvider;

    /**
     * The OK handler makes both buttons unclickable before it starts the rename, so a second tap
     * cannot send another one.
     */
    ImageView okButton = null;

    ImageView cancelButton = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        categoryManager = CategoryStore.getInstance();
        dataProvider = new DocumentActions(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null root, so any layout parameters on the root element of the layout
        // are not applied.
        View view = inflater.inflate(R.layout.dialog_category_add, null, false);

        // Without arguments the field starts empty and the rename targets id 0.
        if (getArguments() != null)
        {
            categoryName = getArguments().getString(getString(R.string.categoryId));
            categoryNumericId = getArguments().getLong(getString(R.string.categoryNumericId));
        }

        titleView = (TextView) view.findViewById(R.id.add_category_dialog_layout_title_bar);
        titleView.setText(getString(R.string.editCategoryDialogTitleBar));
        okButton = (ImageView) view.findViewById(R.id.okButton);
        cancelButton = (ImageView) view.findViewById(R.id.cancelButton);
        nameEditText = (EditText) view.findViewById(R.id.add_category_dialog_layout_editText);
        nameEditText.setText(categoryName);
        // With select-all-on-focus, typing replaces the old name instead of appending to it.
        nameEditText.setSelectAllOnFocus(true);

        // Asks the dialog window to show the soft keyboard when the dialog opens.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        okButton.setOnClickListener(new EditCategoryOkClickListener(this));
        cancelButton.setOnClickListener(new EditCategoryCancelClickListener(this));

        return view;
    }
}
