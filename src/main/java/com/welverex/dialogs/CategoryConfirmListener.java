package com.welverex.dialogs;

import android.view.View;
import android.widget.Toast;

import com.welverex.Providers.tasks.TaskCallback;
import com.welverex.store.CategoryStore;
import com.welverex.scanner.R;

class CategoryConfirmListener implements View.OnClickListener {
    final CategoryAddDialog dialog;

    CategoryConfirmListener(CategoryAddDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String inputName = dialog.categoryNameField.getText().toString();
        // Rejects a name that already exists in CategoryStore, an empty name, a name starting with
        // a space or a line break, and a name the provider reports as having invalid characters.
        if (CategoryStore.getCategoryByName(inputName) != null || inputName.equals("") || inputName.startsWith(" ") || inputName.startsWith("\n") || dialog.provider.hasInvalidCharacters(inputName)) {
            Toast.makeText(dialog.getActivity(), dialog.getString(R.string.categoryEditionWrongInput), Toast.LENGTH_SHORT).show();
        }
        else {
            // The host activity must implement TaskCallback; it is passed as the callback for the
            // creation.
            dialog.provider.createCategory(inputName, (TaskCallback) dialog.getActivity());

            dialog.dismiss();
        }
    }
}
