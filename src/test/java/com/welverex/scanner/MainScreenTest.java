package com.welverex.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;

import com.welverex.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private SharedPreferences prefs;

    @Before
    public void freshInstall() throws Exception {
        AppState.reset();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstRunShowsTheIntroAndTheStorageChoiceThenLaterStartsGoToTheBrowser() throws Exception {
        ActivityController<MainMenuActivity> first = AppRun.start();
        DialogFragment login = (DialogFragment) first.get().getSupportFragmentManager()
                .findFragmentByTag("loginactivityfragment123");
        assertTrue(login.getDialog().isShowing());
        assertEquals(4, ((ViewPager) login.getView().findViewById(R.id.pager)).getAdapter().getCount());

        login.getView().findViewById(R.id.activity_login_layout_localButton).performClick();
        AppRun.settle();
        assertNull(first.get().getSupportFragmentManager().findFragmentByTag("loginactivityfragment123"));
        assertFalse(prefs.getBoolean("isFirstRun", true));
        assertFalse(prefs.getBoolean("isDropboxLink", true));
        assertFalse(prefs.getString("userId", "").isEmpty());
        assertEquals(127, prefs.getInt("displayMode", 0));
        assertNotNull(first.get().dataProvider);
        first.pause().stop().destroy();

        MainMenuActivity later = AppRun.start().get();
        assertNull(later.getSupportFragmentManager().findFragmentByTag("loginactivityfragment123"));
        assertNotNull(later.dataProvider);
    }

    @Test
    public void backTwiceLeavesTheBrowser() throws Exception {
        prefs.edit().putBoolean("isFirstRun", false).commit();
        MainMenuActivity activity = AppRun.start().get();

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.exitConfirmation), ShadowToast.getTextOfLatestToast());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
