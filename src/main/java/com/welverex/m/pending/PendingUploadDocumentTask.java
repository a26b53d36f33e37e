/*
 * Carries out a queued upload of one document, with the remote path taken from the document's
 * ScanRecordStore record. If a file already exists there, a numbered suffix is chosen and the
 * local name, category link, file and stored path are renamed. The record is then rewritten with
 * the new path before uploadDocument is called. renamed is a field that stays true once set, so a
 * repeated run repeats the record rewrite.
 */
package com.welverex.m.pending;

import android.util.Log;

import com.welverex.config.PathConfig;
import com.welverex.store.CategoryStore;
import com.welverex.store.FileStore;
import com.welverex.store.NameStore;
import com.welverex.dropbox.DropboxManager;
import com.welverex.dropbox.ScanRecordStore;
import com.welverex.model.entity.Category;
import com.welverex.model.entity.Document;

import java.io.File;

public class PendingUploadDocumentTask implements PendingTask {

    private long taskId;
    private long documentId;
    private FileStore documentStore;
    private CategoryStore categoryStore;
    private ScanRecordStore scanRecordStore;
    private NameStore pathStore;
    private boolean renamed = false;

    public PendingUploadDocumentTask(long taskId, long documentId) {
        this.taskId = taskId;
        this.documentId = documentId;
        this.documentStore = FileStore.getInstance();
        this.categoryStore = CategoryStore.getInstance();
        this.scanRecordStore = ScanRecordStore.getInstance();
        this.pathStore = NameStore.getInstance();
    }

    /**
     * Renames the stored document and assigns it to catId, then moves a recorded local file into
     * the folder of the category read back and records the new path, as PendingEditDocumentTask
     * does.
     */
    private void renameLocalFile(String newDocumentName, long docId, long catId) {
        FileStore.renameFile(newDocumentName, docId);
        FileStore.moveFile(catId, docId);
        String localDocumentName = pathStore.getNameOf(docId);
        if (localDocumentName != null) {
            Category category = CategoryStore.getCategory(documentStore.getFileById(docId).getCategoryId());
            File localDocumentFile = new File(localDocumentName);
            String newDocumentPath = PathConfig.getExternalPath() + "WelverexScanner/pdf/" + category.getName()
                    + "/" + newDocumentName;
            localDocumentFile.renameTo(new File(newDocumentPath));
            Log.d("PendingUploadDocumentOnDropboxTask", "Renaming document file from: "
                    + localDocumentName + " to: " + newDocumentPath);
            pathStore.updateName(docId, newDocumentPath);
        }
    }

    @Override
    public long getId() {
        return taskId;
    }

    @Override
    public void execute(DropboxManager client) {
        // Nothing happens when the document is no longer in the store.
        Document document = documentStore.getFileById(documentId);
        String dropboxPath;
        if (document != null) {
            dropboxPath = scanRecordStore.getRecordName(documentId);
            String documentName = document.getName();
            int num = 0;
            if (client.remoteExists(dropboxPath)) {
                Log.d("PendingUploadDocumentOnDropboxTask", "zalegle zadanie tworzenia dokumentu -> taki plik juz istnieje na dropboxie");
                renamed = true;
                // For a record "/Work/scan.pdf" the base is "scan" and candidates run
                // "scan(1).pdf", "scan(2).pdf" until the remote has none; a path without '/' or a
                // name without '.' makes substring throw.
                String documentMainName = dropboxPath.substring(dropboxPath.lastIndexOf("/") + 1);
                documentMainName = documentMainName.substring(0, documentMainName.lastIndexOf("."));
                String pathWithoutDocumentName = dropboxPath.substring(0, dropboxPath.lastIndexOf("/"));
                while (client.remoteExists(dropboxPath)) {
                    documentName = documentMainName + "(" + ++num + ")" + ".pdf";
                    dropboxPath = pathWithoutDocumentName + "/" + documentName;
                }
                if (renamed) {
                    renameLocalFile(documentName, documentId, document.getCategoryId());
                }
            }
            Category category = CategoryStore.getCategory(document.getCategoryId());
            String categoryName = category.getName();
            if (renamed) {
                // The rewritten record is built from the current category name, not from the
                // folder of the old record: with "scan(1).pdf" and category "Work" it becomes
                // "/Work/scan(1).pdf".
                dropboxPath = "/" + categoryName + "/" + documentName;
                ScanRecordStore.saveRecord(documentId, dropboxPath);
                renameLocalFile(documentName, documentId, document.getCategoryId());
            }
            // Called with or without a clash; uploadDocument gets the document id and category
            // name.
            client.uploadDocument(document.getId(), categoryName, null);
        }
    }
}
