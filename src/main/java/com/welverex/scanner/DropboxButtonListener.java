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
        // syncController was set in doInBackground before this listener was attached.
        task.fragment.syncController.linkAccount(task.fragment.getActivity());
    }
}
