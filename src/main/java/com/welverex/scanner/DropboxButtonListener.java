package com.welverex.scanner;

import android.view.View;

class DropboxButtonListener implements View.OnClickListener
{
    final LoginSetupTask task;

    DropboxButtonListener(LoginSetupTask task)
    {
        this.task = task;
    }

    @Override
    public void onClick(View view)
    {
        // dropboxManager was set in doInBackground before this listener was attached.
        task.fragment.dropboxManager.linkAccount(task.fragment.getActivity());
    }
}
