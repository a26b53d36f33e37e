/*
 * Contract for queued remote operations: an id, and an execute step run against DropboxManager.
 */
package com.welverex.m.pending;

import com.welverex.dropbox.DropboxManager;

public interface PendingTask {

    long getId();

    void execute(DropboxManager client);

}
