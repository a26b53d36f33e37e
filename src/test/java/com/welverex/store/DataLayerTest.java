package com.welverex.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import com.welverex.AppState;
import com.welverex.Providers.tasks.CategoryLoader;
import com.welverex.config.PathConfig;
import com.welverex.database.category.PendingTasksStorage;
import com.welverex.dropbox.ActivityLog;
import com.welverex.dropbox.ScanRecordStore;
import com.welverex.m.pending.DocumentLocation;
import com.welverex.m.pending.PendingCreateCategoryTask;
import com.welverex.m.pending.PendingDeleteCategoryTask;
import com.welverex.m.pending.PendingDeleteDocumentTask;
import com.welverex.m.pending.PendingEditCategoryTask;
import com.welverex.m.pending.PendingEditDocumentTask;
import com.welverex.m.pending.PendingTask;
import com.welverex.m.pending.PendingUploadDocumentTask;
import com.welverex.model.entity.Category;
import com.welverex.model.entity.Document;
import com.welverex.model.entity.Page;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private Application app;

    @Before
    public void openDatabase() throws Exception {
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
        PathConfig.init(app);
    }

    @Test
    public void initOpensTheDatabaseWithItsTables() {
        assertTrue(app.getDatabasePath("WelverexDMPDB").exists());
        Cursor tables = PathConfig.getCache().rawQuery("select name from sqlite_master where type = 'table'"
                + " and name not in ('android_metadata', 'sqlite_sequence')");
        assertEquals(14, tables.getCount());
        tables.close();
    }

    @Test
    public void categoriesAreCreatedRenamedTypedAndDeleted() {
        // the drawer's loader creates the defaults in an empty table and puts "all documents" (-2) first
        List<Category> loaded = new CategoryLoader(app).loadCategories();
        assertEquals(5, loaded.size());
        assertEquals(-2, loaded.get(0).getId());
        assertEquals(4, CategoryStore.getAllCategories().size());

        long bills = CategoryStore.insertCategory("Bills", 1);
        assertTrue(CategoryStore.hasCategory("BILLS"));
        assertEquals(-1, CategoryStore.insertCategory("bills", 1));
        CategoryStore.renameCategory(bills, "Receipts");
        assertEquals(bills, CategoryStore.getCategoryByName("Receipts").getId());
        assertFalse(CategoryStore.hasCategory("Bills"));

        assertTrue(CategoryStore.isCategoryActive(bills));
        CategoryStore.updateCategoryType(bills, 3);
        assertTrue(CategoryStore.getInstance().isCategoryLocked(bills));
        assertFalse(CategoryStore.isCategoryActive(bills));

        // clearing removes the Dropbox-only categories (type 2) alone
        long remote = CategoryStore.insertCategory("Remote", 2);
        CategoryStore.clearCategories();
        assertNull(CategoryStore.getCategory(remote));
        assertEquals(3, CategoryStore.getCategory(bills).getType());

        CategoryStore.deleteCategory(bills);
        assertNull(CategoryStore.getCategory(bills));
        assertEquals(4, CategoryStore.getAllCategories().size());
    }

    @Test
    public void documentRecordsCarryTheirLocalAndDropboxRows() {
        long cat = CategoryStore.insertCategory("Bills", 1);
        FileStore files = PathConfig.getDatabase();
        long local = FileStore.insertFile("a.pdf", "first", new Date(1000000000000L), "a.jpg", cat);
        long both = FileStore.insertFile("b.pdf", "second", new Date(1100000000000L), "b.jpg", cat);
        long remote = FileStore.newFileItem("c.pdf", new Date(1200000000000L), cat).getId();
        NameStore.insertName(local, "/sd/Bills/a.pdf");
        NameStore.insertName(both, "/sd/Bills/b.pdf");
        ScanRecordStore.addRecord(both, "/Bills/b.pdf", new Date());
        ScanRecordStore.addRecord(remote, "/Bills/c.pdf", new Date());

        // newest first, each flagged by its own rows
        List<Document> docs = files.getFilesOf(cat);
        assertEquals(Arrays.asList("c.pdf", "b.pdf", "a.pdf"), names(docs));
        assertEquals(Arrays.asList(true, true, false), Arrays.asList(docs.get(0).isOnDropbox(), docs.get(1).isOnDropbox(), docs.get(2).isOnDropbox()));
        assertEquals(Arrays.asList(false, true, true), Arrays.asList(docs.get(0).isLocal(), docs.get(1).isLocal(), docs.get(2).isLocal()));
        assertFalse(docs.get(1).isEconomic());
        assertEquals(names(docs), names(files.getAllFiles()));
        assertEquals("b", files.getFile("B.pdf", cat).getNameWithoutExtension());
        assertEquals("second", files.getFileById(both).getDescription());

        // a local copy is opened where it lies, a Dropbox-only one is fetched from its remote path
        DocumentLocation atHand = files.getFileLinks(both);
        assertEquals(54, atHand.getStorageType());
        assertEquals("/sd/Bills/b.pdf", atHand.getDirectory());
        DocumentLocation away = files.getFileLinks(remote);
        assertEquals(55, away.getStorageType());
        assertEquals("/Bills/c.pdf", away.getDirectory());
        assertEquals("c.pdf", away.getFileName());
        assertTrue(FileStore.isFileHidden(local));
        assertFalse(FileStore.isFileHidden(remote));

        // only a document with neither row goes on deleteFileById
        FileStore.deleteFileById(remote);
        assertEquals(3, files.getFilesOf(cat).size());
        PathConfig.getSession().removeRecord(remote);
        FileStore.deleteFileById(remote);
        assertNull(files.getFileById(remote));
    }

    @Test
    public void pagesOfAScanKeepTheirOrder() throws Exception {
        Document scan = ScanStore.createScan(FileStore.getFileTypeName(8), "");
        EntryStore pages = EntryStore.getInstance();
        Page first = pages.createEntry(scan, "p1.jpg");
        Page second = pages.createEntry(scan, "p2.jpg");
        Page third = pages.createEntry(scan, "p3.jpg");
        assertEquals(Arrays.asList(first.getId(), second.getId(), third.getId()), ids(pages.getEntriesOf(scan)));

        pages.reorderEntries(Arrays.asList(third, first, second));
        assertEquals(Arrays.asList(third.getId(), first.getId(), second.getId()), ids(pages.getEntriesOf(scan)));

        // removing a page deletes its row and its photo, thumbnail and processed image
        pages.setThumbnailFilePath("minp1.jpg", first);
        pages.setProcessedFilePath("finalp1.jpg", first);
        List<File> images = new ArrayList<>();
        for (String name : new String[]{"p1.jpg", "minp1.jpg", "finalp1.jpg"}) {
            File image = new File((name.startsWith("min") ? PathConfig.getThumbPath() : PathConfig.getFullPhotoPath()) + name);
            assertTrue(image.createNewFile());
            images.add(image);
        }
        pages.removePage(pages.getEntryById(first.getId()));
        assertEquals(Arrays.asList(third.getId(), second.getId()), ids(pages.getEntriesOf(scan)));
        for (File image : images) {
            assertFalse(image.getName(), image.exists());
        }

        // accepting the edited scan appends its pages to the document and drops the scan
        Document edited = ScanStore.createScan(FileStore.getFileTypeName(8), "");
        Page added = pages.createEntry(edited, "p4.jpg");
        ScanStore.getInstance().mergeScan(scan, edited);
        assertEquals(Arrays.asList(third.getId(), second.getId(), added.getId()), ids(pages.getEntriesOf(scan)));
        assertNull(ScanStore.getInstance().getScan(edited.getId()));
    }

    @Test
    public void pendingTasksComeBackAsTheirKind() {
        long cat = CategoryStore.insertCategory("Bills", 3);
        long doc = FileStore.insertFile("a.pdf", "", new Date(), null, cat);
        ActivityLog log = ActivityLog.getInstance();
        log.addEvent(doc, "/Bills/a.pdf", "/Notes/a.pdf");
        log.logAction("/Bills/b.pdf");
        log.recordEvent(doc);
        log.logEntry("Bills", "Invoices");
        log.logNote("Old");
        PendingTasksStorage.insertRemoveTask("New", new Date(), 4);

        List<PendingTask> queued = log.getEntries();
        HashSet<Class<?>> kinds = new HashSet<>();
        for (PendingTask task : queued) {
            kinds.add(task.getClass());
        }
        assertEquals(new HashSet<>(Arrays.asList(PendingEditDocumentTask.class, PendingDeleteDocumentTask.class,
                PendingUploadDocumentTask.class, PendingEditCategoryTask.class, PendingDeleteCategoryTask.class,
                PendingCreateCategoryTask.class)), kinds);

        log.deleteEvent(queued.get(0).getId());
        assertEquals(5, log.getEntries().size());
        log.clearLog();
        assertTrue(log.getEntries().isEmpty());
    }

    private static List<String> names(List<Document> docs) {
        List<String> names = new ArrayList<>();
        for (Document d : docs) {
            names.add(d.getName());
        }
        return names;
    }

    private static List<Long> ids(List<Page> pages) {
        List<Long> ids = new ArrayList<>();
        for (Page p : pages) {
            ids.add(p.getId());
        }
        return ids;
    }
}
