package com.welverex.scanner;

import android.content.DialogInterface;

/**
 * Button listener that does nothing; pressing the button only closes the dialog.
 */
class NoOpDialogListener2 implements DialogInterface.OnClickListener
{
    final MainMenuActivity activity;

    NoOpDialogListener2(MainMenuActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
