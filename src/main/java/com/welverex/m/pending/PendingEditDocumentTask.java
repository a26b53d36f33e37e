/*
 * Carries out a queued document rename or move on the remote side. When the old remote file still
 * exists it is moved to the new path; otherwise the document is uploaded again. In both cases a
 * clash at the new path is settled by a numbered suffix, and the local name, category link, file
 * and stored path are renamed to match first. The ScanRecordStore record and upload status change
 * only after a successful move.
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

public class PendingEditDocumentTask implements PendingTask {

    private long taskId;
    private long documentId;
    private String dropboxPath;
    private String oldDropboxPath;
    private boolean renamed = false;
    private FileStore documentStore;
    private ScanRecordStore scanRecordStore;
    private CategoryStore categoryStore;
    private NameStore pathStore;

    public PendingEditDocumentTask(long taskId, long documentId,
                                   String oldDropboxPath, String newDropboxPath) {
        this.taskId = taskId;
        this.documentId = documentId;
        this.documentStore = FileStore.getInstance();
        this.scanRecordStore = ScanRecordStore.getInstance();
        this.dropboxPath = newDropboxPath;
        this.oldDropboxPath = oldDropboxPath;
        this.categoryStore = CategoryStore.getInstance();
        this.pathStore = NameStore.getInstance();
    }

    /**
     * Renames the stored document and assigns it to catId. If a local file is recorded, it moves
     * that file to the folder of the category read back from the store and records that path.
     * PendingUploadDocumentTask repeats the same steps.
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
            Log.d("PendingEditDocumentOnDropboxTask", "Renaming document file from: "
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
        // A document no longer in the store makes the task do nothing.
        Document document = documentStore.getFileById(documentId);
        if (document != null) {
            // Stays empty unless a clash sets it, and is only used when renamed is true.
            String documentName = "";
            Log.d("PendingEditDocumentOnDropboxTask", "Changing dropbox Path to: " + dropboxPath);
            if (client.remoteExists(oldDropboxPath)) {
                if (client.remoteExists(dropboxPath)) {
                    renamed = true;
                    int num = 0;
                    // For "/Work/scan.pdf" this gives "scan" and "/Work", and the loop tries
                    // "/Work/scan(1).pdf", then "/Work/scan(2).pdf"; the suffixed name always ends
                    // in .pdf. A path without '/' or a name without '.' makes substring throw.
                    String fileName = dropboxPath.substring(dropboxPath.lastIndexOf("/") + 1);
                    String documentMainName = fileName.substring(0, fileName.lastIndexOf("."));
                    String pathWithoutDocumentName = dropboxPath.substring(0, dropboxPath.lastIndexOf("/"));
                    while (client.remoteExists(dropboxPath)) {
                        documentName = documentMainName + "(" + ++num + ")" + ".pdf";
                        dropboxPath = pathWithoutDocumentName + "/" + documentName;
                    }
                }
                if (renamed) {
                    renameLocalFile(documentName, documentId, document.getCategoryId());
                }
                // Only a successful move saves the new path as the document's record and sets its
                // upload status to the fixed code 124.
                if (client.moveFile(oldDropboxPath, dropboxPath)) {
                    ScanRecordStore.saveRecord(documentId, dropboxPath);
                    documentStore.setUploadingStatus(124, documentId);
                }
            } else {
                // With no remote copy at the old path the file is uploaded afresh, after the same
                // clash handling.
                if (client.remoteExists(dropboxPath)) {
                    renamed = true;
                    int num = 0;
                    String fileName = dropboxPath.substring(dropboxPath.lastIndexOf("/") + 1);
                    String documentMainName = fileName.substring(0, fileName.lastIndexOf("."));
                    String pathWithoutDocumentName = dropboxPath.substring(0, dropboxPath.lastIndexOf("/"));
                    while (client.remoteExists(dropboxPath)) {
                        documentName = documentMainName + "(" + ++num + ")" + ".pdf";
                        dropboxPath = pathWithoutDocumentName + "/" + documentName;
                    }
                }
                if (renamed) {
                    renameLocalFile(documentName, documentId, document.getCategoryId());
                }
                // The category is read after any local rename, and its name goes to uploadDocument
                // with the document id.
                Category category = CategoryStore.getCategory(document.getCategoryId());
                client.uploadDocument(documentId, category.getName(), null);
            }
        }
    }
}
