/*
 * Confirmation dialog for deleting a category, opened by CategoryRemoveClickListener with the name
 * and numeric id as arguments. onCreateView shows the name and wires OK and Cancel. The OK handler
 * reads this dialog's package-private buttons, provider, id and progress dialog field to run the
 * delete.
 */
package com.welverex.dialogs;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welverex.Providers.DocumentActions;
import com.welverex.scanner.R;

public class RemoveCategoryDialog extends DialogFragment
{
    private TextView categoryNameView;

    ImageView okButton = null;

    ImageView cancelButton = null;

    DocumentActions dataProvider;

    long categoryNumericId;

    private String categoryName;

    /**
     * Null until the OK handler shows a progress dialog and stores it here.
     */
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        dataProvider = new DocumentActions(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_category_remove, null, false);
        // Without arguments the name shown is null and OK would delete id 0.
        if (getArguments() != null)
        {
            categoryName = getArguments().getString(getString(R.string.categoryId));
            categoryNumericId = getArguments().getLong(getString(R.string.categoryNumericId));
        }

        categoryNameView = (TextView) view.findViewById(R.id.categoryName);
        categoryNameView.setText(categoryName);

        okButton = (ImageView) view.findViewById(R.id.okButton);
        // The OK handler makes both buttons unclickable before deleting, so the dialog cannot be
        // cancelled partway.
        okButton.setOnClickListener(new RemoveCategoryOkClickListener(this));

        cancelButton = (ImageView) view.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new RemoveCategoryCancelClickListener(this));

        return view;
    }
}
