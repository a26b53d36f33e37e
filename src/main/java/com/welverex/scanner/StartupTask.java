/*
 * Starts up the main menu. In the background it loads OpenCV and reads the preferences. If the
 * first run is already done, it also loads the native library, sets up the Dropbox manager, sync
 * queue, document provider, display mode and path listener, then resumes sync and adds the sync
 * listener. On the UI thread it then shows the LoginFragment dialog if the first run is still
 * pending, reusing one already registered under the same tag.
 */
package com.welverex.scanner;

import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.welverex.Providers.DocumentActions;
import com.welverex.Providers.UpdateQueue;
import com.welverex.dropbox.DropboxManager;

import org.opencv.android.OpenCVLoader;

class StartupTask extends AsyncTask<Void, Void, Void>
{
    final MainMenuActivity activity;

    StartupTask(MainMenuActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        // A failed OpenCV load is only logged; startup continues.
        if (!OpenCVLoader.initDebug())
        {
            Log.e("asd", "Cannot connect to OpenCV Manager");
        }

        Log.d("misc16", "Initializing mainmenuactivity");

        activity.preferences = PreferenceManager.getDefaultSharedPreferences(activity
                .getApplicationContext());
        // resultPending carries the first-run state to onPostExecute; a missing flag counts as
        // pending.
        activity.resultPending = activity.preferences.getBoolean("isFirstRun", true);
        if (!activity.resultPending)
        {
            System.loadLibrary("JniBitmapTest");

            activity.dropboxManager = DropboxManager.getInstance(activity.getApplicationContext());
            activity.syncManager = UpdateQueue.getInstance(activity.getApplicationContext());
            activity.dataProvider = new DocumentActions(activity);
            // The default of 127 matches the value LoginSetupTask stores and reports as GRID.
            activity.displayMode = activity.preferences.getInt("displayMode",
                    127);

            activity.dropboxPathListener = new PathChangeListener(this);

            activity.resumeSync();
            activity.addSyncListener();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        // The first-run dialog is shown here, on the UI thread.
        if (activity.resultPending)
        {
            // This branch runs on the UI thread, where fragment transactions and showing the
            // dialog are allowed.
            FragmentManager manager = activity.getSupportFragmentManager();

            // Looking up the tag first avoids adding a second dialog when one is already in the
            // fragment manager, as happens after the activity is recreated.
            activity.resultHandler = (LoginFragment) manager
                    .findFragmentByTag("loginactivityfragment123");

            if (activity.resultHandler == null)
            {
                activity.resultHandler = new LoginFragment();
                activity.resultHandler.setStyle(DialogFragment.STYLE_NORMAL,
                        R.style.SettingsDialog);
                activity.resultHandler.show(manager, "loginactivityfragment123");
            }
        }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }
}
