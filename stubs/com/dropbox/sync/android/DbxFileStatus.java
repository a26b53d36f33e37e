/*
 * Stand-in for the Dropbox Sync SDK's DbxFileStatus (the SDK is retired and served by no package registry):
 * whether a file still has an upload to finish.
 */
package com.dropbox.sync.android;

public class DbxFileStatus {
    public enum PendingOperation { NONE, UPLOAD }

    public final PendingOperation pending;

    DbxFileStatus(PendingOperation pending) {
        this.pending = pending;
    }
}
