/*
 * Background setup for the first-run dialog. doInBackground initialises PathConfig, fills the
 * fragment's prefs, editor, firstRun, dropboxManager and dataProvider fields, and stores the
 * display mode, screen size and photo paths. onPostExecute then runs on the UI thread. On a first
 * run it attaches the Dropbox and local button listeners. Otherwise it restores the analytics user
 * id, logs APP STARTED with the sync state and display mode, and dismisses the dialog.
 */
package com.welverex.scanner;

import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.analytics.tracking.Analytics;
import com.welverex.Providers.DocumentActions;
import com.welverex.dropbox.DropboxManager;
import com.welverex.config.PathConfig;

import java.util.HashMap;

class LoginSetupTask extends AsyncTask<Void, Void, Void>
{
    final LoginFragment fragment;
    /**
     * The dialog's inflated view, used only after the background work to find the two buttons.
     */
    View rootView;

    public LoginSetupTask(LoginFragment fragment, View rootView)
    {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        // Every step uses fragment.getActivity(), so the fragment must stay attached while this
        // runs.
        PathConfig.init(fragment.getActivity().getApplicationContext());

        fragment.prefs = PreferenceManager
                .getDefaultSharedPreferences(fragment.getActivity().getApplicationContext());
        fragment.editor = fragment.prefs.edit();
        fragment.firstRun = fragment.prefs.getBoolean("isFirstRun", true);

        fragment.dropboxManager = DropboxManager.getInstance(fragment.getActivity().getApplicationContext());
        fragment.dataProvider = new DocumentActions(fragment.getActivity());

        // Written on every start, not only the first; onPostExecute reports 127 as GRID.
        fragment.editor.putInt("displayMode", 127);

        DisplayMetrics metrics = new DisplayMetrics();
        fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;

        int[] screenDimensions = new int[]
                {screenWidth, screenHeight};

        // The longer side is always stored as the width
        if (screenWidth > screenHeight)
        {
            screenDimensions[0] = screenWidth;
            screenDimensions[1] = screenHeight;
        }
        else
        {
            screenDimensions[0] = screenHeight;
            screenDimensions[1] = screenWidth;
        }

        // A 720x1280 portrait screen is stored as width 1280, height 720; a 1280x720 landscape
        // screen gives the same pair.
        fragment.editor.putInt("displayWidth", screenDimensions[0]);
        fragment.editor.putInt("displayHeight", screenDimensions[1]);
        // Thumbnails and full photos share one directory: the app's external files directory with
        // a trailing slash.
        fragment.editor.putString("thumbPath", fragment.getActivity().getExternalFilesDir(null)
                .getAbsolutePath() + "/");
        fragment.editor.putString("fullPhotoPath", fragment.getActivity().getExternalFilesDir(null)
                .getAbsolutePath() + "/");

        // Committed in the background, so the values that onPostExecute reads from prefs are
        // already stored.
        fragment.editor.commit();

        return null;
    }

    @Override
    protected void onPostExecute(Void param)
    {
        super.onPostExecute(param);
        // firstRun was read before this task wrote anything, so it reflects the flag as stored
        // before this start.
        if (fragment.firstRun)
        {
            LinearLayout dropboxButton = (LinearLayout) rootView.findViewById(R.id.activity_login_layout_dropboxButton);
            dropboxButton.setOnClickListener(new DropboxButtonListener(LoginSetupTask.this));

            LinearLayout localButton = (LinearLayout) rootView.findViewById(R.id.activity_login_layout_localButton);
            localButton.setOnClickListener(new LocalButtonListener(LoginSetupTask.this));
        }
        else
        {
            // An empty string is sent as the id when none was stored.
            Analytics.setUserId(fragment.prefs.getString("userId", ""));
            String syncType = "LOCAL";

            // The sync state comes from the live Dropbox link, not from the isDropboxLink
            // preference.
            if (fragment.dropboxManager.isLinked())
                syncType = "DROPBOX";

            int displayMode = fragment.prefs.getInt("displayMode", 0);
            String displayModeString = "LIST";

            if (displayMode == 127)
                displayModeString = "GRID";

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("Sync state", syncType);
            map.put("Display mode", displayModeString);

            Analytics.trackEvent("APP STARTED", map);
            fragment.dismiss();
        }
    }
}
