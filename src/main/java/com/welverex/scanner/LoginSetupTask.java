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

/**
 * Loads preferences and services off the main thread into LoginFragment's fields. onPostExecute
 * then either wires the first-run buttons or closes the dialog.
 */
class LoginSetupTask extends AsyncTask<Void, Void, Void>
{
    final LoginFragment context;
    View rootView;

    public LoginSetupTask(LoginFragment context, View rootView)
    {
        this.context = context;
        this.rootView = rootView;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        PathConfig.init(context.getActivity().getApplicationContext());

        context.prefs = PreferenceManager
                .getDefaultSharedPreferences(context.getActivity().getApplicationContext());
        context.editor = context.prefs.edit();
        // This is read before this run's commit, and only this run sets isFirstRun here.
        context.firstRun = context.prefs.getBoolean("isFirstRun", true);

        context.syncController = DropboxManager.getInstance(context.getActivity().getApplicationContext());
        context.dataProvider = new DocumentActions(context.getActivity());

        // displayMode is written as 127 on every run. The non-first-run branch below reads it back
        // after the commit, so it always reports GRID.
        context.editor.putInt("displayMode", 127);

        DisplayMetrics metrics = new DisplayMetrics();
        context.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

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

        // Example: a 1080x1920 portrait screen is stored as displayWidth 1920 and displayHeight
        // 1080. A square screen takes the else branch with the same result.
        context.editor.putInt("displayWidth", screenDimensions[0]);
        context.editor.putInt("displayHeight", screenDimensions[1]);
        // Thumbnails and full photos share the external files directory. The trailing slash lets
        // file names be appended directly.
        context.editor.putString("thumbPath", context.getActivity().getExternalFilesDir(null)
                .getAbsolutePath() + "/");
        context.editor.putString("fullPhotoPath", context.getActivity().getExternalFilesDir(null)
                .getAbsolutePath() + "/");

        // One commit covers every value above. LoginFragment later writes through this same editor
        // instance.
        context.editor.commit();

        return (null);
    }

    @Override
    protected void onPostExecute(Void param)
    {
        super.onPostExecute(param);
        if (context.firstRun)
        {
            LinearLayout dropboxButton = (LinearLayout) rootView.findViewById(R.id.activity_login_layout_dropboxButton);
            dropboxButton.setOnClickListener(new DropboxButtonListener(LoginSetupTask.this));

            LinearLayout localButton = (LinearLayout) rootView.findViewById(R.id.activity_login_layout_localButton);
            localButton.setOnClickListener(new LocalButtonListener(LoginSetupTask.this));
        }
        else
        {
            // An empty string is used if no user id was ever stored.
            Analytics.setUserId(context.prefs.getString("userId", ""));
            String syncType = "LOCAL";

            if (context.syncController.isLinked())
                syncType = "DROPBOX";

            int displayMode = context.prefs.getInt("displayMode", 0);
            String displayModeString = "LIST";

            if (displayMode == 127)
                displayModeString = "GRID";

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("Sync state", syncType);
            map.put("Display mode", displayModeString);

            Analytics.trackEvent("APP STARTED", map);
            context.dismiss();
        }
    }
}
