/*
 * Switches the page editor into enhance mode, acting only while the enhance panel is hidden.
 */
package com.welverex.Fragments;

import android.view.View;

import com.welverex.scanner.DocumentModifierUpdated;

class EnhanceClickListener implements View.OnClickListener
{
    final PageModifierFragment fragment;

    EnhanceClickListener(PageModifierFragment pageModifierFragment)
    {
        this.fragment = pageModifierFragment;
    }

    @Override
    public void onClick(View v)
    {
        if(fragment.enhanceView.getVisibility()==View.GONE)
        {
            fragment.clearImages();
            ((DocumentModifierUpdated)fragment.getActivity()).showEnhanceMenu();
            fragment.showEnhanceView();
            // Corners are saved into the static cropCorners before MiniatureLoadTask starts, so it
            // holds the selection as it stood when the user left crop mode.
            fragment.saveCorners();

            new MiniatureLoadTask(fragment, fragment.optionsMap, fragment.selectionSurface).execute(fragment.pageRecord);

        }
    }
}
