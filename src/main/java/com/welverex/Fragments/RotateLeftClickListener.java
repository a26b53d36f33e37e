/*
 * Turns the enhanced preview 90 degrees counter-clockwise and marks the page modified. Starting
 * from 0, the angle goes to -90, -180 and -270, and -360 wraps to 0.
 */
package com.welverex.Fragments;

import android.view.View;

class RotateLeftClickListener implements View.OnClickListener
{
    final PageModifierFragment fragment;

    RotateLeftClickListener(PageModifierFragment pageModifierFragment)
    {
        this.fragment = pageModifierFragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.rotation = fragment.rotation - 90;
        fragment.rotation = fragment.rotation<=-360?0:fragment.rotation;
        fragment.rotateView(fragment.enhancedImage, fragment.rotation);
        fragment.modified = true;
    }
}
