/*
 * Switches the page editor from enhance mode back to crop mode. It acts only while the crop panel
 * is hidden, so a click while already cropping does nothing.
 */
package com.welverex.Fragments;

import android.view.View;

import com.welverex.scanner.DocumentModifierUpdated;

class CropClickListener implements View.OnClickListener
{
    final PageModifierFragment fragment;

    CropClickListener(PageModifierFragment pageModifierFragment)
    {
        this.fragment = pageModifierFragment;
    }

    @Override
    public void onClick(View v)
    {
        if(fragment.cropView.getVisibility()==View.GONE)
        {
            fragment.clearImages();
            ((DocumentModifierUpdated)fragment.getActivity()).hideEnhanceMenu();
            fragment.showCropView();
            // SurfaceSetupTask prepares the selection surface again from the page record and the
            // current optionsMap, while croppedImage shows the unprocessed original at once.
            new SurfaceSetupTask(fragment, fragment.optionsMap, fragment.selectionSurface).execute(fragment.pageRecord);
            fragment.croppedImage.setImageBitmap(fragment.originalBitmap);
        }
    }
}
