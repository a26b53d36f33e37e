/*
 * First-run dialog that shows an intro slideshow and lets the user choose local storage or Dropbox
 * syncing. onCreateView builds the pager and starts LoginSetupTask, which fills the prefs, editor,
 * firstRun, dropboxManager and dataProvider fields in the background, then either attaches the
 * button listeners or dismisses the dialog. The Dropbox choice comes back through
 * onActivityResult. The local choice, and any dismissal while isFirstRun is still stored as true,
 * go through completeFirstRun. When destroyed while still attached, it calls forceInit on the
 * hosting MainMenuActivity.
 */
package com.welverex.scanner;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.analytics.tracking.Analytics;
import com.viewpagerindicator.CirclePageIndicator;
import com.welverex.Providers.DocumentActions;
import com.welverex.crypto.CipherUtil;
import com.welverex.dropbox.DropboxManager;

import java.util.HashMap;
import java.util.Random;

public class LoginFragment extends DialogFragment
{

    /**
     * Assigned by LoginSetupTask in the background and null until that task has run.
     */
    DropboxManager dropboxManager;
    DocumentActions dataProvider;
    /**
     * prefs and editor are shared with LoginSetupTask, which assigns both; onDismiss assigns them
     * itself if the task has not done so yet.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * Copy of isFirstRun taken by LoginSetupTask; onDismiss reads the preference again into a
     * local variable instead.
     */
    boolean firstRun;
    private ViewPager pager;

    public LoginFragment()
    {

    }

    /**
     * Stores a local-only setup: a new user id, isFirstRun false and every Dropbox flag false,
     * committed at once, then logs FIRST RUN with sync state LOCAL. The editor must already be
     * set. The dialog is dismissed only when it is visible, because this method is also reached
     * from onDismiss while the dialog is already closing.
     */
    final void completeFirstRun()
    {
        String userId = generateUserId();
        editor.putBoolean("isDropboxLink", false);
        editor.putString("userId", userId);
        editor.putBoolean("isFirstRun", false);
        editor.putBoolean("isDropboxUpload", false);
        editor.putBoolean("isWifiSync", false);
        editor.commit();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Sync state", "LOCAL");
        Analytics.trackEvent("FIRST RUN", map);

        if (LoginFragment.this.isVisible())
        {
            LoginFragment.this.dismiss();
        }
    }

    /**
     * Builds the id from one random long followed by " ; ", so a draw of 123456789 gives
     * "123456789 ; ". That string is then encrypted with CipherUtil.key. If encryption throws, the
     * plain string is kept. Either result is also set as the analytics user id.
     */
    public String generateUserId()
    {
        Time time = new Time();
        CipherUtil cipher = new CipherUtil();
        time.setToNow();

        // The generator is seeded with the current time in milliseconds, so two calls in the same
        // millisecond give the same base.
        Random rand = new Random(time.toMillis(false));
        String uniqueBase = String.valueOf(rand.nextLong()) + " ; ";

        String uniqueUserId = uniqueBase;

        try
        {
            uniqueUserId = CipherUtil.encrypt(uniqueBase, CipherUtil.key);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        Analytics.setUserId(uniqueUserId);

        return uniqueUserId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("misc16", "IN ACTIVITY RESULT INSIDE LOGIN FRAGMENT");
        // Only the DROPBOX_LINKED request code is handled here; other results just commit the editor.
        if (resultCode == Activity.RESULT_OK && requestCode == MainMenuActivity.DROPBOX_LINKED)
        {
            // A successful link turns on the Dropbox link, upload and Wi-Fi sync flags; they are
            // committed at the end of the method, after dismiss.
            String uniqueUserId = generateUserId();
            editor.putBoolean("isDropboxLink", true);
            editor.putString("userId", uniqueUserId);
            editor.putBoolean("isFirstRun", false);
            editor.putBoolean("isDropboxUpload", true);
            editor.putBoolean("isWifiSync", true);

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("Sync state", "DROPBOX");
            Analytics.trackEvent("FIRST RUN", map);

            // dismiss leads to onDismiss, which reads isFirstRun from prefs.
            this.dismiss();
        }
        else if (requestCode == MainMenuActivity.DROPBOX_LINKED && resultCode != Activity.RESULT_OK)
        {
            // A cancelled or failed link attempt switches off only upload and Wi-Fi sync;
            // isFirstRun is unchanged and the dialog stays open.
            editor.putBoolean("isDropboxUpload", false);
            editor.putBoolean("isWifiSync", false);
        }

        // Commits whatever was queued above; for any other request code this method itself queued
        // nothing.
        editor.commit();
    }

    /**
     * Inflates the layout, connects the intro pager to its circle indicator and starts
     * LoginSetupTask. The button listeners are attached only when that task finishes, after this
     * method has returned.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        View rootView = inflater.inflate(R.layout.activity_login_layout, container);
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        PagerAdapter adapter = new IntroPagerAdapter(this);
        pager.setAdapter(adapter);
        CirclePageIndicator indicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
        indicator.setViewPager(pager);

        LoginSetupTask task = new LoginSetupTask(this, rootView);
        task.execute();
        return rootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // getActivity is null once the fragment is detached; the cast assumes the host is a
        // MainMenuActivity.
        if (getActivity() != null)
        {
            Log.d("misc16", "DESTROY Z LOGIN ACTIVITY");
            ((MainMenuActivity) getActivity()).forceInit();
        }
        else
        {
            Log.d("misc16", "AKTYwnosc juz odlaczona " + getActivity());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        // A missing flag counts as an unfinished first run. Before LoginSetupTask has set prefs
        // and editor, they are read here.
        if (prefs == null)
        {
            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
            editor = prefs.edit();
        }
        // Reads the stored flag, so closing the dialog without choosing is treated as a local-only
        // setup.
        boolean firstRun = prefs.getBoolean("isFirstRun", true);

        if (firstRun)
        {
            completeFirstRun();
        }
    }
}
