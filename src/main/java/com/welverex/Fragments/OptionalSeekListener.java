/*
 * Reruns enhancement with the extra parameter when the user releases its slider. That slider is
 * shown only in edit mode 2, and applyEnhancement reads it into key 2 only in that mode.
 */
package com.welverex.Fragments;

import android.widget.SeekBar;

class OptionalSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final PageModifierFragment fragment;

    OptionalSeekListener(PageModifierFragment pageModifierFragment)
    {
        this.fragment = pageModifierFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        fragment.modified = true;

        fragment.applyEnhancement();
    }
}
