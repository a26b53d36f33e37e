/*
 * Dialog click handler whose onClick does nothing, for a button that needs no action beyond the
 * dialog's own handling.
 */
package com.welverex.scanner;

import android.content.DialogInterface;

class MainMenuNoOpDialogListener implements DialogInterface.OnClickListener
{
    final MainMenuActivity activity;

    MainMenuNoOpDialogListener(MainMenuActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
