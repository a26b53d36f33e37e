/*
 * Carries out a queued removal of a category's remote folder: execute passes the stored path to
 * DropboxManager.deleteFile and changes no local data.
 */
package com.welverex.m.pending;

import com.welverex.dropbox.DropboxManager;

public class PendingDeleteCategoryTask implements PendingTask {

    private long taskId;
    private String dropboxPath;

    public PendingDeleteCategoryTask(long taskId, String dropboxPath) {
        this.taskId = taskId;
        this.dropboxPath = dropboxPath;
    }

    @Override
    public long getId() {
        return taskId;
    }

    @Override
    public void execute(DropboxManager client) {
        client.deleteFile(dropboxPath);
    }

}
