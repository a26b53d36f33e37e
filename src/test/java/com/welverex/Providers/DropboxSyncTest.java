/*
 * Tests Dropbox upload, download, sync, sharing, rename, move and delete end to end through
 * DocumentActions, with a folder under the app's files dir standing in as Dropbox. The @Before
 * method resets the singletons, runs AsyncTasks inline, links the account and creates a local
 * category "Bills". Each test then writes files, calls the actions and idles the main looper to
 * deliver results before asserting on the stores and both folders. Offline cases toggle the faked
 * connectivity and replay through sync(), which enqueues on UpdateQueue. The helper class Calls
 * counts the callbacks.
 */
package com.welverex.Providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.welverex.AppState;
import com.welverex.NotificationService.NotificationService;
import com.welverex.Providers.tasks.TaskCallback;
import com.welverex.config.PathConfig;
import com.welverex.dropbox.ActivityLog;
import com.welverex.dropbox.DropboxManager;
import com.welverex.model.entity.Category;
import com.welverex.model.entity.Document;
import com.welverex.scanner.R;
import com.welverex.store.CategoryStore;
import com.welverex.store.FileStore;
import com.welverex.store.NameStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Date;

/**
 * Dropbox jobs through DocumentActions and DropboxManager as the screens call them, against the replacement's
 * folder; background tasks run at once, their results are delivered when the main looper idles.
 */
@RunWith(RobolectricTestRunner.class)
public class DropboxSyncTest {
    /**
     * Per-test state, rebuilt in linkDropbox. bills is the id of the local category every saved
     * PDF goes into.
     */
    private Application app;
    private Activity activity;
    private DropboxManager dropbox;
    private DocumentActions actions;
    private File remote;
    private long bills;
    /**
     * Passed to every action; its counters are checked after results are delivered.
     */
    private final Calls calls = new Calls();

    @Before
    public void linkDropbox() throws Exception {
        // Resets first, so PathConfig and the Dropbox singletons are built on this test's
        // application and database.
        AppState.reset();
        // Background work runs inline on the calling thread, and onPostExecute still waits for the
        // looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        PathConfig.init(app);
        // Set before any Dropbox object reads the preferences.
        PathConfig.getPrefs().edit().putBoolean("isDropboxUpload", true).putBoolean("isWifiSync", true).commit();
        setOnline(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dropbox = DropboxManager.getInstance(app);
        dropbox.linkAccount(activity);
        // Delivers the results of linking before any action runs.
        idle();
        actions = new DocumentActions(activity);
        remote = new File(app.getFilesDir(), "dropbox");
        // Type 1: Bills starts as a local-only category.
        bills = CategoryStore.insertCategory("Bills", 1);
    }

    @Test
    public void uploadWritesTheSavedPdfToDropboxWithItsRecord() throws Exception {
        long id = savedPdf("Bills", "scan.pdf");
        actions.uploadDocument(id, calls);
        idle();
        // The remote copy holds the bytes written by savedPdf. The record keeps the Dropbox path,
        // the Dropbox state is 124 (done), and Bills becomes type 3 (both).
        assertEquals("%PDF scan.pdf", read(remoteFile("Bills/scan.pdf")));
        assertEquals("/Bills/scan.pdf", PathConfig.getScanRecordStore().getRecordName(id));
        assertEquals(124, document(id).getFileType());
        assertEquals(1, calls.completed);
        assertEquals(3, CategoryStore.getCategory(bills).getType());
    }

    @Test
    public void uploadIsRefusedForANameAlreadyOnDropbox() throws Exception {
        write(remoteFile("Bills/scan.pdf"), "other");
        long id = savedPdf("Bills", "scan.pdf");
        actions.uploadDocument(id, calls);
        // No idle() runs before this, so the refusal dialog must already be up when uploadDocument
        // returns. Neither the record nor the remote file is touched.
        assertEquals(app.getString(R.string.documentAlreadyExistsOnDropbox), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(PathConfig.getScanRecordStore().hasRecord(id));
        assertEquals("other", read(remoteFile("Bills/scan.pdf")));
    }

    @Test
    public void uploadOfflineIsQueuedAndReplayedBySync() throws Exception {
        long id = savedPdf("Bills", "scan.pdf");
        setOnline(false);
        actions.uploadDocument(id, calls);
        assertFalse(remoteFile("Bills/scan.pdf").exists());
        // While offline nothing is written remotely; the upload waits as one pending task.
        assertEquals(1, ActivityLog.getInstance().getPendingTasks().size());

        setOnline(true);
        sync();
        assertEquals("%PDF scan.pdf", read(remoteFile("Bills/scan.pdf")));
        // Sync replays the task and clears the pending list.
        assertTrue(ActivityLog.getInstance().getPendingTasks().isEmpty());
        assertEquals(124, document(id).getFileType());
    }

    @Test
    public void syncImportsWhatIsAddedToDropbox() throws Exception {
        write(remoteFile("Invoices/in.pdf"), "in");
        sync();
        Category invoices = CategoryStore.getCategoryByName("Invoices");
        // A folder found only on Dropbox becomes a type 2 (Dropbox-only) category, and its file is
        // imported as a row that is not local.
        assertEquals(2, invoices.getType());
        Document imported = PathConfig.getFileStore().getFile("in.pdf", invoices.getId());
        assertEquals("/Invoices/in.pdf", PathConfig.getScanRecordStore().getRecordName(imported.getId()));
        assertFalse(document(imported.getId()).isLocal());

        // later syncs merge the files added since
        write(remoteFile("Invoices/later.pdf"), "later");
        sync();
        assertNotNull(PathConfig.getFileStore().getFile("later.pdf", invoices.getId()));
        // Each sync reports completion once, so two syncs give 2.
        assertEquals(2, calls.completed);
    }

    @Test
    public void downloadFetchesTheDropboxCopy() throws Exception {
        write(remoteFile("Invoices/in.pdf"), "in");
        sync();
        long invoices = CategoryStore.getCategoryByName("Invoices").getId();
        long id = PathConfig.getFileStore().getFile("in.pdf", invoices).getId();

        // Counts from here, so the two earlier syncs are left out of the check.
        int completed = calls.completed;
        actions.downloadFile(id, calls);
        idle();
        assertEquals(completed + 1, calls.completed);
        File local = pdf("Invoices/in.pdf");
        assertEquals("in", read(local));
        assertEquals(local.getPath(), NameStore.getInstance().getNameOf(id));
        assertEquals(126, document(id).getLocalState());
        assertEquals(3, CategoryStore.getCategory(invoices).getType());
        // After download: local path in NameStore, state 126 (done), category type 3, and
        // getDocumentFile resolves to the local copy.
        assertEquals(local, actions.getDocumentFile(id));
    }

    @Test
    public void aDownloadOrShareLinkThatFailsLeavesTheDocumentAsItWas() throws Exception {
        write(remoteFile("Invoices/in.pdf"), "in");
        sync();
        long invoices = CategoryStore.getCategoryByName("Invoices").getId();
        long id = PathConfig.getFileStore().getFile("in.pdf", invoices).getId();
        Files.delete(remoteFile("Invoices/in.pdf").toPath());
        // The file goes first because Files.delete refuses a non-empty folder.
        Files.delete(remoteFile("Invoices").toPath());

        actions.downloadFile(id, calls);
        idle();
        assertNull(NameStore.getInstance().getNameOf(id));
        // The failed download leaves no local name and keeps the category Dropbox-only.
        assertEquals(2, CategoryStore.getCategory(invoices).getType());

        actions.shareCategory(invoices);
        idle();
        // A share link that cannot be made starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void syncRecordsADropboxFileWhoseLocalNamesakeWasNeverDownloaded() throws Exception {
        long invoices = CategoryStore.insertCategory("Invoices", 2);
        write(remoteFile("Invoices/in.pdf"), "in");
        // Local rows whose names match Dropbox files are added before the first sync and later
        // ones, but are never downloaded.
        long first = FileStore.insertFile("in.pdf", "", new Date(), null, invoices);
        sync(); // the first import
        write(remoteFile("Invoices/later.pdf"), "later");
        long later = FileStore.insertFile("later.pdf", "", new Date(), null, invoices);
        sync(); // a later sync
        for (long id : new long[] {first, later}) {
            // Removing "(1)" maps a suffixed name such as "in(1).pdf" back to "in.pdf", so the
            // lookup finds the row for the Dropbox file. That row's record must hold the Dropbox
            // path.
            Document remoteCopy = PathConfig.getFileStore().getFile(document(id).getName().replace("(1)", ""), invoices);
            assertEquals("/Invoices/" + remoteCopy.getName(), PathConfig.getScanRecordStore().getRecordName(remoteCopy.getId()));
        }
    }

    @Test
    public void shareLinkPointsAtTheDropboxFile() throws Exception {
        long id = savedPdf("Bills", "scan.pdf");
        actions.uploadDocument(id, calls);
        idle();
        // In this setup the link is the file URL of the remote copy.
        String link = remoteFile("Bills/scan.pdf").toURI().toURL().toString();
        assertEquals(link, actions.getDocumentUrl(id).toString());

        actions.shareDocument(activity, id);
        idle();
        // The started activity is a chooser; the mail intent is the one wrapped in EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(link));
    }

    @Test
    public void categoryIsUploadedAndDownloadedWhole() throws Exception {
        savedPdf("Bills", "a.pdf");
        savedPdf("Bills", "b.pdf");
        actions.uploadCategory(bills);
        idle();
        assertTrue(remoteFile("Bills/a.pdf").exists() && remoteFile("Bills/b.pdf").exists());
        // Uploading the category's two files makes Bills type 3.
        assertEquals(3, CategoryStore.getCategory(bills).getType());

        write(remoteFile("Invoices/x.pdf"), "x");
        write(remoteFile("Invoices/y.pdf"), "y");
        sync();
        long invoices = CategoryStore.getCategoryByName("Invoices").getId();
        actions.downloadCategory(invoices);
        idle();
        assertEquals("x", read(pdf("Invoices/x.pdf")));
        assertEquals("y", read(pdf("Invoices/y.pdf")));
        // Downloading a Dropbox-only category fetches each of its files and makes it type 3.
        assertEquals(3, CategoryStore.getCategory(invoices).getType());
    }

    @Test
    public void renamingACategoryMovesItsDropboxFolderAndFiles() throws Exception {
        long id = uploadedPdf("scan.pdf");
        actions.renameCategory(bills, "Receipts", calls);
        idle();
        assertEquals("Receipts", CategoryStore.getCategory(bills).getName());
        assertTrue(remoteFile("Receipts/scan.pdf").exists());
        assertFalse(remoteFile("Bills").exists());
        // The rename moves the Dropbox folder and the local file at once and updates the stored
        // local path. The record's new path is checked after a sync.
        assertEquals(pdf("Receipts/scan.pdf").getPath(), NameStore.getInstance().getNameOf(id));
        assertTrue(pdf("Receipts/scan.pdf").exists());
        sync();
        assertEquals("/Receipts/scan.pdf", PathConfig.getScanRecordStore().getRecordName(id));
    }

    @Test
    public void renamingACategoryOfflineIsReplayedBySync() throws Exception {
        long id = uploadedPdf("scan.pdf");
        setOnline(false);
        actions.renameCategory(bills, "Receipts", calls);
        idle();
        // While offline the remote folder keeps its old name until sync.
        assertTrue(remoteFile("Bills/scan.pdf").exists());

        setOnline(true);
        sync();
        assertTrue(remoteFile("Receipts/scan.pdf").exists());
        assertFalse(remoteFile("Bills").exists());
        assertEquals("/Receipts/scan.pdf", PathConfig.getScanRecordStore().getRecordName(id));
        // After replay Bills is still the only category: the renamed folder is not imported as a
        // new one.
        assertEquals(1, CategoryStore.getAllCategories().size());
    }

    @Test
    public void renamingOfflineToANameTakenOnDropboxTakesTheNextFreeNumber() throws Exception {
        uploadedPdf("scan.pdf");
        setOnline(false);
        actions.renameCategory(bills, "Receipts", calls);
        idle();
        write(remoteFile("Receipts/a.pdf"), "a");
        // "Receipts" and "Receipts(1)" are both taken on Dropbox when the rename replays, so the
        // category ends up as "Receipts(2)".
        write(remoteFile("Receipts(1)/b.pdf"), "b");

        setOnline(true);
        sync();
        assertEquals("Receipts(2)", CategoryStore.getCategory(bills).getName());
        assertTrue(remoteFile("Receipts(2)/scan.pdf").exists());
    }

    @Test
    public void deletingACategoryDeletesItsFolderFilesAndDocuments() throws Exception {
        // A second category exists while Bills is deleted.
        CategoryStore.insertCategory("Notes", 1);
        long id = uploadedPdf("scan.pdf");
        File local = pdf("Bills/scan.pdf");
        actions.deleteCategory(bills, calls);
        idle();
        assertNull(CategoryStore.getCategory(bills));
        assertNull(PathConfig.getFileStore().getFileById(id));
        assertFalse(local.exists());
        assertFalse(remoteFile("Bills").exists());
        // Category, row, local file and remote folder are all gone, and the callback reports one
        // refresh.
        assertEquals(1, calls.refreshed);
    }

    @Test
    public void deletingACategoryOfflineIsReplayedBySync() throws Exception {
        CategoryStore.insertCategory("Notes", 1);
        uploadedPdf("scan.pdf");
        setOnline(false);
        actions.deleteCategory(bills, calls);
        idle();
        assertNull(CategoryStore.getCategory(bills));
        // The local deletion is immediate; the remote file stays until sync.
        assertTrue(remoteFile("Bills/scan.pdf").exists());

        setOnline(true);
        sync();
        assertFalse(remoteFile("Bills").exists());
        assertNull(CategoryStore.getCategoryByName("Bills"));
    }

    @Test
    public void editingADocumentRenamesAndMovesItOnDropbox() throws Exception {
        long notes = CategoryStore.insertCategory("Notes", 1);
        long id = uploadedPdf("scan.pdf");
        // The arguments are the new file name, target category and description; all three are
        // checked below, locally and on Dropbox.
        actions.moveDocument(id, "renamed.pdf", notes, "moved", calls);
        idle();
        Document moved = PathConfig.getFileStore().getFileById(id);
        assertEquals("renamed.pdf", moved.getName());
        assertEquals(notes, moved.getCategoryId());
        assertEquals("moved", moved.getDescription());
        assertTrue(pdf("Notes/renamed.pdf").exists());
        assertTrue(remoteFile("Notes/renamed.pdf").exists());
        assertFalse(remoteFile("Bills/scan.pdf").exists());
        assertEquals("/Notes/renamed.pdf", PathConfig.getScanRecordStore().getRecordName(id));
    }

    @Test
    public void editingADocumentOfflineIsReplayedBySync() throws Exception {
        long notes = CategoryStore.insertCategory("Notes", 1);
        long id = uploadedPdf("scan.pdf");
        setOnline(false);
        actions.moveDocument(id, "renamed.pdf", notes, "moved", calls);
        idle();
        // Offline, the remote copy stays in place until sync.
        assertTrue(remoteFile("Bills/scan.pdf").exists());

        setOnline(true);
        sync();
        assertTrue(remoteFile("Notes/renamed.pdf").exists());
        assertFalse(remoteFile("Bills/scan.pdf").exists());
        assertEquals("/Notes/renamed.pdf", PathConfig.getScanRecordStore().getRecordName(id));
        // After the replay the Dropbox state is back to 124.
        assertEquals(124, document(id).getFileType());
    }

    @Test
    public void deletingADocumentDeletesItEverywhere() throws Exception {
        // kept.pdf stays local-only in Bills, so Bills keeps a local document after the upload is
        // deleted.
        savedPdf("Bills", "kept.pdf");
        long id = uploadedPdf("scan.pdf");
        assertEquals(3, CategoryStore.getCategory(bills).getType());
        actions.deleteDocument(id, calls);
        idle();
        assertNull(PathConfig.getFileStore().getFileById(id));
        assertFalse(pdf("Bills/scan.pdf").exists());
        assertFalse(remoteFile("Bills/scan.pdf").exists());
        assertFalse(PathConfig.getScanRecordStore().hasRecord(id));
        // the category keeps only a local document now
        assertEquals(1, CategoryStore.getCategory(bills).getType());
    }

    @Test
    public void deletingADocumentOfflineIsReplayedBySync() throws Exception {
        long id = uploadedPdf("scan.pdf");
        setOnline(false);
        actions.deleteDocument(id, calls);
        idle();
        assertNull(PathConfig.getFileStore().getFileById(id));
        assertTrue(remoteFile("Bills/scan.pdf").exists());

        setOnline(true);
        sync();
        assertFalse(remoteFile("Bills/scan.pdf").exists());
        // After the replay, the offline-deleted row is not imported back from Dropbox.
        assertTrue(PathConfig.getFileStore().getAllFiles().isEmpty());
    }

    @Test
    public void unlinkingResetsTheDropboxRecords() throws Exception {
        long id = uploadedPdf("scan.pdf");
        write(remoteFile("Invoices/in.pdf"), "in");
        sync();
        // Unlinking alone is not checked; the refresh afterwards applies it.
        dropbox.unlinkAccount();
        actions.refreshDocuments(calls);
        idle();
        assertFalse(dropbox.isLinked());
        assertTrue(PathConfig.getScanRecordStore().isEmpty());
        assertNull(CategoryStore.getCategoryByName("Invoices"));
        assertEquals(1, CategoryStore.getCategory(bills).getType());
        assertEquals(1, PathConfig.getFileStore().getAllFiles().size());
        // All records are cleared and Invoices, which was Dropbox-only, is removed with its
        // import. Bills drops back to type 1, and only the local document row is left.
        assertNotNull(PathConfig.getFileStore().getFileById(id));
    }

    @Test
    public void theNotificationCountsTheFilesInTransfer() {
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
        String key = app.getString(R.string.numberOfUploadingFilesKey);
        // According to the asserts, each start with 124 adds one to notification 187's number and
        // 123 takes one off: 1 + 1 = 2, then 2 − 1 = 1.
        service.withIntent(new Intent().putExtra(key, 124)).startCommand(0, 1);
        service.withIntent(new Intent().putExtra(key, 124)).startCommand(0, 2);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(notifications).getNotification(187).number);
        service.withIntent(new Intent().putExtra(key, 123)).startCommand(0, 3);
        assertEquals(1, shadowOf(notifications).getNotification(187).number);
    }

    /**
     * Counts callbacks so tests can check how many completions and refreshes each action
     * delivered.
     */
    private static class Calls implements TaskCallback {
        int completed;
        int refreshed;

        @Override
        public void onComplete() {
            completed++;
        }

        @Override
        public void onRefresh() {
            refreshed++;
        }
    }

    private long savedPdf(String category, String name) throws IOException {
        // The category must already exist, since its id is looked up by name.
        File file = pdf(category + "/" + name);
        // "%PDF " plus the name lets each assertion tell files apart by content.
        write(file, "%PDF " + name);
        long id = FileStore.insertFile(name, "", new Date(), null, CategoryStore.getCategoryByName(category).getId());
        // The local path is recorded in NameStore so the actions can find the PDF.
        NameStore.insertName(id, file.getPath());
        return id;
    }

    private long uploadedPdf(String name) throws IOException {
        // Always in Bills, and results are delivered before the method returns.
        long id = savedPdf("Bills", name);
        actions.uploadDocument(id, calls);
        idle();
        return id;
    }

    private Document document(long id) {
        // Linear search over all rows; returns null when the id is gone.
        for (Document d : PathConfig.getFileStore().getAllFiles()) {
            if (d.getId() == id) {
                return d;
            }
        }
        return null;
    }

    private void sync() {
        UpdateQueue.getInstance(app).enqueue(calls);
        // Idling delivers the sync's results, so a test can assert right after calling this.
        idle();
    }

    private void setOnline(boolean online) {
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        // Offline also clears the active network, for code that checks that instead.
        shadowOf(connectivity).setActiveNetworkInfo(online ? mobile : null);
    }

    private File pdf(String path) {
        // The local PDF folder under the external path, followed by category/name.
        return new File(PathConfig.getExternalPath() + "WelverexScanner/pdf/" + path);
    }

    private File remoteFile(String path) {
        return new File(remote, path);
    }

    private static void idle() {
        // Runs everything queued on the main looper, which includes AsyncTask results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void write(File file, String text) throws IOException {
        // Creates missing category folders first.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
    }

    private static String read(File file) throws IOException {
        // Uses the platform's default charset, the same one write uses.
        return new String(Files.readAllBytes(file.toPath()));
    }
}
