package com.welverex.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welverex.scanner.R;

/**
 * Simple DialogFragment. User confirms page remove or cancels remove operation.
 * The currently processed page identifier is read from the arguments.
 */
public class PageRemoveDialog extends DialogFragment
{

    /**
     * Currently processed page.
     */
    long pageId = -1;

    /**
     * Buttons (set to unclickable once removal is confirmed).
     */
    ImageView okButton, cancelButton;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_page_remove, null, false);
        if (getArguments() != null) {
            // pageId stays -1 when there are no arguments or the key is absent. The key is a
            // string resource, so the creator must use the same resource.
            pageId = getArguments().getLong(getString(R.string.currentProcessedPageId), -1);
        }

        okButton = (ImageView) view.findViewById(R.id.okButton);
        // Each button's listener holds this dialog so it can read pageId and the buttons.
        okButton.setOnClickListener(new PageRemoveOkListener(this));
        cancelButton = (ImageView) view.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new PageRemoveCancelListener(this));

        return view;
    }

}
