/*
 * Drives the main browser activity under Robolectric from a fresh install, covering the first-run
 * dialog, categories, documents, search, sorting, display modes, Dropbox settings, sync on network
 * change and the double-back exit. Each test starts from AppState.reset() and the default shared
 * preferences, launches through AppRun.start, and calls AppRun.settle after each user action
 * before asserting. Private helpers find dialogs by fragment tag, type into and confirm them, run
 * the drawer animation, and read category and document names straight from the adapters of the two
 * grids. Assertions therefore check adapter contents and stored preferences rather than drawn
 * pixels.
 */
package com.welverex.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.welverex.AppState;
import com.welverex.config.PathConfig;
import com.welverex.model.entity.Category;
import com.welverex.model.entity.Document;
import com.welverex.store.CategoryStore;
import com.welverex.store.FileStore;
import com.welverex.store.NameStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs on the JVM with Robolectric shadows of the Android classes, so dialogs, toasts and started
 * intents are inspected through shadowOf rather than on a device.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Default shared preferences of the test application, the store the activity reads and writes
     * (isFirstRun, isDropboxLink, displayMode and others), so tests can preset values before start
     * and check them afterward.
     */
    private SharedPreferences prefs;

    @Before
    public void freshInstall() throws Exception {
        // Called before anything else so each test begins as a fresh install; prefs is looked up
        // afterward.
        AppState.reset();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstRunShowsTheIntroAndTheStorageChoiceThenLaterStartsGoToTheBrowser() throws Exception {
        // On a first start the login dialog must be showing and its pager must hold exactly 4
        // pages.
        ActivityController<MainMenuActivity> first = AppRun.start();
        DialogFragment login = (DialogFragment) first.get().getSupportFragmentManager()
                .findFragmentByTag("loginactivityfragment123");
        assertTrue(login.getDialog().isShowing());
        assertEquals(4, ((ViewPager) login.getView().findViewById(R.id.pager)).getAdapter().getCount());

        // Choosing local storage must close the dialog, clear isFirstRun and isDropboxLink, write
        // a non-empty userId, set displayMode to 127 and create the data provider.
        login.getView().findViewById(R.id.activity_login_layout_localButton).performClick();
        AppRun.settle();
        assertNull(first.get().getSupportFragmentManager().findFragmentByTag("loginactivityfragment123"));
        assertFalse(prefs.getBoolean("isFirstRun", true));
        assertFalse(prefs.getBoolean("isDropboxLink", true));
        assertFalse(prefs.getString("userId", "").isEmpty());
        assertEquals(127, prefs.getInt("displayMode", 0));
        assertNotNull(first.get().dataProvider);
        // The first activity is torn down fully so the next start is a separate launch that only
        // sees what was persisted; it must skip the login dialog.
        first.pause().stop().destroy();

        MainMenuActivity later = AppRun.start().get();
        assertNull(later.getSupportFragmentManager().findFragmentByTag("loginactivityfragment123"));
        assertNotNull(later.dataProvider);
    }

    @Test
    public void leavingTheFirstRunDialogBeforeItIsSetUpEndsTheFirstRun() throws Exception {
        // Every AsyncTask execution is diverted into held instead of running, so the test decides
        // when each background step happens.
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        DialogFragment login = null;
        // Runs held tasks one at a time and idles the main looper after each, stopping as soon as
        // the login dialog appears; if the tasks run out first, login stays null and the cancel
        // below fails the test.
        while (login == null && !held.isEmpty()) { // runs the start until the dialog is shown
            held.remove(0).run();
            shadowOf(getMainLooper()).idle();
            login = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("loginactivityfragment123");
        }
        // Cancelling while the dialog's own setup task is still held must still clear isFirstRun,
        // so an unfinished first run is not repeated.
        login.getDialog().cancel(); // back, while its own setup task still waits
        shadowOf(getMainLooper()).idle();
        assertFalse(prefs.getBoolean("isFirstRun", true));
    }

    @Test
    public void firstRunDropboxChoiceLinksTheAccount() throws Exception {
        MainMenuActivity activity = AppRun.start().get();
        DialogFragment login = dialog(activity, "loginactivityfragment123");
        // The Dropbox choice must set both isDropboxLink and isDropboxUpload and leave the Dropbox
        // manager linked.
        login.getView().findViewById(R.id.activity_login_layout_dropboxButton).performClick();
        AppRun.settle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("loginactivityfragment123"));
        assertFalse(prefs.getBoolean("isFirstRun", true));
        assertTrue(prefs.getBoolean("isDropboxLink", false));
        assertTrue(prefs.getBoolean("isDropboxUpload", false));
        assertTrue(activity.dropboxManager.isLinked());
    }

    @Test
    public void browsesCategoriesSearchesSortsAndSwitchesGridAndList() throws Exception {
        MainMenuActivity activity = startBrowser();
        // "All documents" always comes first, followed by the four starting categories.
        assertEquals(Arrays.asList("All documents", "Documents", "Invoices", "Notes", "Other"), categories(activity));
        long invoices = CategoryStore.getCategoryByName("Invoices").getId();
        // Two files go to Invoices and one to Notes; the timestamps order them power, Alpha, Rent,
        // which differs from their name order so the sort checks below can tell date from name.
        FileStore.insertFile("Rent.pdf", "", new Date(1578000000000L), null, invoices);
        FileStore.insertFile("power.pdf", "", new Date(1577836800000L), null, invoices);
        FileStore.insertFile("Alpha.pdf", "", new Date(1577950000000L), null, CategoryStore.getCategoryByName("Notes").getId());
        // onComplete followed by settle reloads the list so the rows inserted straight into the
        // stores show up.
        activity.onComplete();
        AppRun.settle();
        assertEquals(3, documents(activity).size());

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // The home item opens the drawer; slide is needed because the drawer only moves when
        // computeScroll is driven.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // Tapping a tile filters to that category, closes the drawer and puts the category name in
        // the action bar title.
        tile(activity, "Invoices").performClick();
        AppRun.settle();
        slide(drawer);
        assertFalse(drawer.isDrawerVisible(Gravity.START));
        assertEquals("Invoices", activity.getSupportActionBar().getTitle());
        assertEquals(new HashSet<>(Arrays.asList("Rent", "power")), new HashSet<>(documents(activity)));
        tile(activity, "All documents").performClick();
        AppRun.settle();
        assertEquals("All documents", activity.getSupportActionBar().getTitle());

        // "PO" matches only "power", so the search ignores case and matches inside titles; "Rent"
        // and "Alpha" drop out.
        activity.getSearchView().setQuery("PO", false);
        AppRun.settle();
        assertEquals(Arrays.asList("power"), documents(activity));
        // A reload while the query is set must keep the filtered result.
        activity.onComplete();
        AppRun.settle();
        assertEquals(Arrays.asList("power"), documents(activity));
        // Clearing the query brings back all three documents before the sort checks.
        activity.getSearchView().setQuery("", false);
        AppRun.settle();

        // A to Z gives Alpha, power, Rent, so the sort ignores case: a plain String comparison
        // would put "Rent" (R is 82) before "power" (p is 112).
        shadowOf(activity).clickMenuItem(R.id.main_actionbar_sort_a_z);
        assertEquals(Arrays.asList("Alpha", "power", "Rent"), documents(activity));
        shadowOf(activity).clickMenuItem(R.id.main_actionbar_sort_z_a);
        assertEquals(Arrays.asList("Rent", "power", "Alpha"), documents(activity));
        // Ascending date follows the timestamps 1577836800000 < 1577950000000 < 1578000000000,
        // that is power, Alpha, Rent.
        shadowOf(activity).clickMenuItem(R.id.main_actionbar_sort_date_ascending);
        assertEquals(Arrays.asList("power", "Alpha", "Rent"), documents(activity));
        shadowOf(activity).clickMenuItem(R.id.main_actionbar_sort_date_descending);
        assertEquals(Arrays.asList("Rent", "Alpha", "power"), documents(activity));

        // The display item flips displayMode between 127 and 128; only the 128 layout has the date
        // view on each document.
        shadowOf(activity).clickMenuItem(R.id.main_actionbar_display);
        assertEquals(128, prefs.getInt("displayMode", 0));
        assertNotNull(documentView(activity).findViewById(R.id.document_list_layout_date));
        shadowOf(activity).clickMenuItem(R.id.main_actionbar_display);
        assertEquals(127, prefs.getInt("displayMode", 0));
        assertNull(documentView(activity).findViewById(R.id.document_list_layout_date));
    }

    @Test
    public void addsRenamesAndRemovesCategoriesAndRefusesBadNames() throws Exception {
        MainMenuActivity activity = startBrowser();
        activity.findViewById(R.id.categories_options).performClick();
        AppRun.settle();
        DialogFragment add = dialog(activity, "addCategoryDialog");
        // Each name must be refused with the same toast: empty, "NOTES" (the existing Notes in
        // other case), one containing a slash and one starting with a newline. The add dialog
        // stays open and is reused for the valid name.
        for (String refused : new String[] {"", "NOTES", "a/b", "\nBills"}) {
            confirm(add, R.id.add_category_dialog_layout_editText, refused);
            assertEquals(activity.getString(R.string.categoryEditionWrongInput), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(5, categories(activity).size());
        confirm(add, R.id.add_category_dialog_layout_editText, "Bills");
        assertTrue(categories(activity).contains("Bills"));

        // A long press on a tile opens the category context menu, which leads to the edit and
        // remove dialogs.
        tile(activity, "Bills").performLongClick();
        AppRun.settle();
        dialog(activity, "categoryContextMenu").getView().findViewById(R.id.editCategoryButton).performClick();
        AppRun.settle();
        confirm(dialog(activity, "editCategoryDialog"), R.id.add_category_dialog_layout_editText, "Receipts");
        assertTrue(categories(activity).contains("Receipts"));
        assertFalse(categories(activity).contains("Bills"));

        tile(activity, "Receipts").performLongClick();
        AppRun.settle();
        dialog(activity, "categoryContextMenu").getView().findViewById(R.id.removeCategoryButton).performClick();
        AppRun.settle();
        // Field 0 with null text only presses OK, since confirm types nothing when text is null.
        confirm(dialog(activity, "removeCategoryDialog"), 0, null);
        assertEquals(Arrays.asList("All documents", "Documents", "Invoices", "Notes", "Other"), categories(activity));
        // After the dialog flows the requested orientation must be back to the sensor setting.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
    }

    @Test
    public void theLastCategoryIsNeverRemoved() throws Exception {
        MainMenuActivity activity = startBrowser();
        for (String name : new String[] {"Documents", "Invoices", "Notes"}) {
            // Deleting three categories directly in the store leaves Other as the only real
            // category; the reload below makes the grid show it.
            CategoryStore.deleteCategory(CategoryStore.getCategoryByName(name).getId());
        }
        activity.onComplete();
        AppRun.settle();

        tile(activity, "Other").performLongClick();
        AppRun.settle();
        dialog(activity, "categoryContextMenu").getView().findViewById(R.id.removeCategoryButton).performClick();
        AppRun.settle();
        // Removing the last category must show the lastCategoryWarning alert and leave the list
        // unchanged.
        confirm(dialog(activity, "removeCategoryDialog"), 0, null);
        assertEquals(activity.getString(R.string.lastCategoryWarning),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(Arrays.asList("All documents", "Other"), categories(activity));
    }

    @Test
    public void opensEditsSharesAndRemovesADocument() throws Exception {
        MainMenuActivity activity = startBrowser();
        // The file goes under the external files dir in a folder named after its category, and
        // NameStore maps the new file id to its absolute path.
        File pdf = new File(activity.getExternalFilesDir(null), "WelverexScanner/pdf/Invoices/Rent.pdf");
        pdf.getParentFile().mkdirs();
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        long rent = FileStore.insertFile("Rent.pdf", "", new Date(), null, CategoryStore.getCategoryByName("Invoices").getId());
        NameStore.insertName(rent, pdf.getAbsolutePath());
        activity.onComplete();
        AppRun.settle();

        // A tap must start an ACTION_VIEW for result with type application/pdf and the file Uri.
        documentView(activity).performClick();
        AppRun.settle();
        Intent viewer = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertEquals(Uri.fromFile(pdf), viewer.getData());

        documentView(activity).performLongClick();
        AppRun.settle();
        dialog(activity, "Document settings dialog").getView().findViewById(R.id.editDocument).performClick();
        AppRun.settle();
        DialogFragment edit = dialog(activity, "Edit document dialog");
        // A leading space is refused with the fileNameWrongInput alert; "Lease" is then accepted,
        // the title drops the extension and the category stays Invoices.
        confirm(edit, R.id.fileName, " Lease");
        assertEquals(activity.getString(R.string.fileNameWrongInput),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm(edit, R.id.fileName, "Lease");
        assertEquals(Arrays.asList("Lease"), documents(activity));
        assertEquals("Invoices", CategoryStore.getCategory(PathConfig.getFileStore().getFileById(rent).getCategoryId()).getName());

        documentView(activity).performLongClick();
        AppRun.settle();
        dialog(activity, "Document settings dialog").getView().findViewById(R.id.shareDocument).performClick();
        AppRun.settle();
        // Share starts a chooser wrapping an ACTION_SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        documentView(activity).performLongClick();
        AppRun.settle();
        dialog(activity, "Document settings dialog").getView().findViewById(R.id.removeDocument).performClick();
        AppRun.settle();
        // Confirming removal empties the list and deletes the row from the file store.
        confirm(dialog(activity, "Remove document dialog"), 0, null);
        assertTrue(documents(activity).isEmpty());
        assertNull(PathConfig.getFileStore().getFileById(rent));
    }

    @Test
    public void dropboxSettingsLinkSwitchAndUnlink() throws Exception {
        MainMenuActivity activity = startBrowser();
        shadowOf(activity).clickMenuItem(R.id.main_actionbar_settings);
        AppRun.settle();
        View settings = dialog(activity, "SettingsDialog").getView();
        ToggleButton link = (ToggleButton) settings.findViewById(R.id.dropboxLinkButton);
        ToggleButton upload = (ToggleButton) settings.findViewById(R.id.dropboxAutoUploadButton);
        ToggleButton mobile = (ToggleButton) settings.findViewById(R.id.mobileNetworkSyncButton);
        // Auto upload stays disabled until an account is linked.
        assertFalse(upload.isEnabled());

        // Linking enables and checks auto upload, checks the mobile network toggle and sets
        // isDropboxLink, isDropboxUpload and isWifiSync.
        link.performClick();
        AppRun.settle();
        assertTrue(activity.dropboxManager.isLinked());
        assertTrue(upload.isChecked() && upload.isEnabled() && mobile.isChecked());
        assertTrue(prefs.getBoolean("isDropboxLink", false));
        assertTrue(prefs.getBoolean("isDropboxUpload", false));
        assertTrue(prefs.getBoolean("isWifiSync", false));

        upload.performClick();
        assertFalse(prefs.getBoolean("isDropboxUpload", true));
        // Each press of the mobile network toggle flips isWifiSync, first to false and then back
        // to true.
        mobile.performClick();
        assertFalse(prefs.getBoolean("isWifiSync", true));
        mobile.performClick();
        assertTrue(prefs.getBoolean("isWifiSync", false));

        link.performClick();
        AppRun.settle();
        // Unlinking asks for confirmation; afterward isDropboxLink is cleared and both dependent
        // toggles are disabled.
        confirm(dialog(activity, "Dropbox unlink dialog"), 0, null);
        assertFalse(activity.dropboxManager.isLinked());
        assertFalse(prefs.getBoolean("isDropboxLink", true));
        assertFalse(upload.isEnabled() || mobile.isEnabled());
    }

    @Test
    public void unlinkingAfterTheBrowserWasLeftAndStartedAgainResetsTheDropboxRecords() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A folder under the app files dir holds a remote-side Contracts/Lease.pdf, which the
        // first run with Dropbox pulls in next to the local Memo.
        File remote = new File(app.getFilesDir(), "dropbox/Contracts");
        remote.mkdirs();
        Files.write(new File(remote, "Lease.pdf").toPath(), "%PDF-1.4".getBytes());
        ActivityController<MainMenuActivity> first = AppRun.start();
        dialog(first.get(), "loginactivityfragment123").getView()
                .findViewById(R.id.activity_login_layout_dropboxButton).performClick();
        AppRun.settle();
        File pdf = new File(app.getExternalFilesDir(null), "WelverexScanner/pdf/Notes/Memo.pdf");
        pdf.getParentFile().mkdirs();
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        NameStore.insertName(FileStore.insertFile("Memo.pdf", "", new Date(), null,
                CategoryStore.getCategoryByName("Notes").getId()), pdf.getAbsolutePath());
        first.get().onComplete();
        AppRun.settle();
        assertEquals(new HashSet<>(Arrays.asList("Lease", "Memo")), new HashSet<>(documents(first.get())));
        // The second back press comes right after the first, within the exit window, so the
        // activity finishes.
        first.get().onBackPressed();
        first.get().onBackPressed();
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();

        MainMenuActivity later = AppRun.start().get();
        shadowOf(later).clickMenuItem(R.id.main_actionbar_settings);
        AppRun.settle();
        dialog(later, "SettingsDialog").getView().findViewById(R.id.dropboxLinkButton).performClick();
        AppRun.settle();
        // Unlinking in the restarted activity must empty the scan record store, drop the Contracts
        // category and leave only the local Memo.
        confirm(dialog(later, "Dropbox unlink dialog"), 0, null);
        assertFalse(later.dropboxManager.isLinked());
        assertTrue(PathConfig.getScanRecordStore().isEmpty());
        assertNull(CategoryStore.getCategoryByName("Contracts"));
        assertEquals(Arrays.asList("Memo"), documents(later));
    }

    @Test
    public void syncResumesAtStartAndAgainWhenTheNetworkComesBack() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The linked flag and the link and Wi-Fi preferences are written before start, so the
        // browser starts already linked and must list Rent at once.
        app.getSharedPreferences("dropbox_sync_stand_in", Context.MODE_PRIVATE).edit().putBoolean("linked", true).commit();
        prefs.edit().putBoolean("isDropboxLink", true).putBoolean("isWifiSync", true).commit();
        File remote = new File(app.getFilesDir(), "dropbox/Invoices");
        remote.mkdirs();
        Files.write(new File(remote, "Rent.pdf").toPath(), "%PDF-1.4".getBytes());
        MainMenuActivity activity = startBrowser();
        assertEquals(Arrays.asList("Rent"), documents(activity));

        // A new remote file plus a connectivity broadcast must trigger another sync that adds
        // Power.
        Files.write(new File(remote, "Power.pdf").toPath(), "%PDF-1.4".getBytes());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRun.settle();
        assertEquals(new HashSet<>(Arrays.asList("Rent", "Power")), new HashSet<>(documents(activity)));
    }

    @Test
    public void backTwiceLeavesTheBrowser() throws Exception {
        MainMenuActivity activity = startBrowser();

        // The first back press only shows the exitConfirmation toast.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.exitConfirmation), ShadowToast.getTextOfLatestToast());
        // After 2 seconds the next press again only warns, so the exit window is shorter than
        // that; a third press right away finishes the activity.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private MainMenuActivity startBrowser() throws Exception {
        // commit writes synchronously, so isFirstRun is already false when the activity starts and
        // the login dialog is skipped.
        prefs.edit().putBoolean("isFirstRun", false).commit();
        return AppRun.start().get();
    }

    private static DialogFragment dialog(MainMenuActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Also fails the test if the tag matches no fragment, since dialog is then null.
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    /** Types the text (when a field is given) and presses the dialog's OK button. */
    private static void confirm(DialogFragment dialog, int field, String text) throws Exception {
        // With null text the field id is ignored, which is why callers pass 0.
        if (text != null) {
            ((EditText) dialog.getView().findViewById(field)).setText(text);
        }
        dialog.getView().findViewById(R.id.okButton).performClick();
        AppRun.settle();
    }

    /** Lets the drawer's slide run to its end (nothing draws under Robolectric). */
    private static void slide(DrawerLayout drawer) {
        // 60 frames of 16 ms advance the looper by 960 ms in all, calling computeScroll each frame
        // so the drawer's slide reaches its end.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    private static AdapterView<?> grid(MainMenuActivity activity, int id) {
        return (AdapterView<?>) activity.findViewById(id);
    }

    private static List<String> categories(MainMenuActivity activity) {
        List<String> names = new ArrayList<>();
        // Reads Category items from the adapter in display order, including the "All documents"
        // entry.
        Adapter adapter = grid(activity, R.id.categories_list_multi_column_layout).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((Category) adapter.getItem(i)).getName());
        }
        return names;
    }

    private static View tile(MainMenuActivity activity, String category) {
        AdapterView<?> grid = grid(activity, R.id.categories_list_multi_column_layout);
        // Builds a fresh view for the category's adapter position; a name that is not listed gives
        // index -1 and fails.
        return grid.getAdapter().getView(categories(activity).indexOf(category), null, grid);
    }

    private static List<String> documents(MainMenuActivity activity) {
        List<String> titles = new ArrayList<>();
        // Returns document titles as the adapter holds them, after any category filter, search and
        // sort.
        Adapter adapter = grid(activity, R.id.mainMenuCentralGridView).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((Document) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    private static View documentView(MainMenuActivity activity) {
        AdapterView<?> grid = grid(activity, R.id.mainMenuCentralGridView);
        // Always position 0, so the tests that use it keep exactly one document in the list.
        return grid.getAdapter().getView(0, null, grid);
    }
}
