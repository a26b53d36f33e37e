/*
 * Click handler for the local-storage choice on the first-run screen; it finishes setup through
 * the task's fragment without linking Dropbox.
 */
package com.welverex.scanner;

import android.view.View;

class LocalButtonListener implements View.OnClickListener
{
    final LoginSetupTask task;

    LocalButtonListener(LoginSetupTask task)
    {
        this.task = task;
    }

    @Override
    public void onClick(View view)
    {
        task.fragment.completeFirstRun();
    }
}
