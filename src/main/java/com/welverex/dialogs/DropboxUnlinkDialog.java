/*
 * Asks the user to confirm unlinking Dropbox. onCreate takes the host activity as the
 * DropboxUnlinkCallback, and each of the two button listeners reports the choice to that callback
 * and then dismisses the dialog.
 */
package com.welverex.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welverex.scanner.R;

public class DropboxUnlinkDialog extends DialogFragment {
    DropboxUnlinkCallback callback;
    private ImageView okButton;
    private ImageView cancelButton;
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The host activity must implement DropboxUnlinkCallback, otherwise this cast throws
        // ClassCastException when the dialog is created.
        callback = (DropboxUnlinkCallback)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        //set layout
        View view = inflater.inflate(R.layout.dialog_dropbox_unlink, null,false);
        //get ok button and set listeners
        okButton = (ImageView) view.findViewById(R.id.okButton);
        okButton.setOnClickListener(new UnlinkConfirmClickListener(this));
        cancelButton = (ImageView) view.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new UnlinkCancelClickListener(this));
        return view;
    }
}
