package com.welverex.dialogs;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.welverex.scanner.R;

class SubmitClickListener implements View.OnClickListener {
    final ServiceRequestDialog dialog;

    SubmitClickListener(ServiceRequestDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Accepts an email only if it is not "", " " or a line break and contains both '@' and '.'. For
     * example, "a@b" is rejected.
     */
    @Override
    public void onClick(View v) {
        // Validate email field
        if (dialog.emailField.getText().toString().compareTo("") == 0 ||
                dialog.emailField.getText().toString().compareTo(" ") == 0 ||
                dialog.emailField.getText().toString().compareTo("\n") == 0 ||
                !dialog.emailField.getText().toString().contains("@") ||
                !dialog.emailField.getText().toString().contains("."))
        {
            Toast.makeText(dialog.getActivity(),
                    dialog.getString(R.string.wrongEmail),
                    Toast.LENGTH_SHORT).show();
            return;
        } else {
            SharedPreferences.Editor editor = dialog.preferences.edit();
            editor.putString(
                    dialog.getString(R.string.userEmailInSharedPreferences),
                    dialog.emailField.getText().toString());
            // commit() writes synchronously, so the email is stored before the request starts and
            // prefills the next ServiceRequestDialog.
            editor.commit();
        }
        // Start task that after generating document link for processing sends request to server to
        // redirect chosen file to chosen service provider via given email
        SubmitServiceRequestTask submitServiceRequestTask =
                new SubmitServiceRequestTask(dialog,
                        dialog.serviceSubTypeId,
                        dialog.emailField.getText().toString(),
                        dialog.commentField.getText().toString());

        // The texts are read here on the UI thread and handed to the task, which runs in the
        // background.
        submitServiceRequestTask.execute(dialog.documentId);
    }
}
