/*
 * Carries out a queued remote deletion of one document file through DropboxManager.deleteFile.
 */
package com.welverex.m.pending;

import com.welverex.dropbox.DropboxManager;

public class PendingDeleteDocumentTask implements PendingTask {
    private long taskId;
    private String dropboxPath;

    public PendingDeleteDocumentTask(long taskId, String dropboxPath) {
        this.taskId = taskId;
        this.dropboxPath = dropboxPath;
    }

    @Override
    public long getId() {
        return taskId;
    }

    @Override
    public void execute(DropboxManager client) {
        // A null path makes execute a no-op with no remote call.
        if (dropboxPath != null) {
            client.deleteFile(dropboxPath);
        }
    }
}
