/*
 * Opens a PageRemoveDialog for the page being edited when cancel is clicked, passing pageId in its
 * arguments under the key from the currentProcessedPageId string resource. This listener deletes
 * nothing itself.
 */
package com.welverex.Fragments;

import android.os.Bundle;
import android.view.View;

import com.welverex.dialogs.PageRemoveDialog;
import com.welverex.scanner.R;

class RemovePageClickListener implements View.OnClickListener
{
    final PageModifierFragment fragment;

    RemovePageClickListener(PageModifierFragment pageModifierFragment)
    {
        this.fragment = pageModifierFragment;
    }

    @Override
    public void onClick(View v)
    {
        PageRemoveDialog prompt = new PageRemoveDialog();
        prompt.setStyle(0, R.style.DocumentSettingsDialog);
        Bundle args = new Bundle();
        args.putLong(fragment.getString(R.string.currentProcessedPageId), fragment.pageId);
        prompt.setArguments(args);
        prompt.show(fragment.getFragmentManager(), "Page remove dialog");
    }
}
