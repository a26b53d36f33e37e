/*
 * Handles the forward button by first telling the activity the current page id. Only when the
 * activity then reports a next page id of 0 or more are awaitingResult set and saveEdits run.
 * Otherwise the activity shows the next page without saving.
 */
package com.welverex.Fragments;

import android.util.Log;
import android.view.View;

import com.welverex.scanner.DocumentModifierUpdated;

class SaveClickListener implements View.OnClickListener
{
    final PageModifierFragment fragment;

    SaveClickListener(PageModifierFragment pageModifierFragment)
    {
        this.fragment = pageModifierFragment;
    }

    @Override
    public void onClick(View v)
    {
        Log.d("misc", "SAVE BUTTON CLICKED");
        ((DocumentModifierUpdated)fragment.getActivity()).setNextPage(fragment.pageId);

        if(((DocumentModifierUpdated)fragment.getActivity()).getNextPageId()>-1)
        {
            fragment.awaitingResult = true;
            fragment.saveEdits();
        }
        else
        {
            ((DocumentModifierUpdated)fragment.getActivity()).showNextPage();
        }
    }
}
