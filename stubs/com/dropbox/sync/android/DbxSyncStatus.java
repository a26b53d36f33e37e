/*
 * Stand-in for the Dropbox Sync SDK's DbxSyncStatus (the SDK is retired and served by no package registry):
 * whether the file system is uploading or downloading.
 */
package com.dropbox.sync.android;

public class DbxSyncStatus {
    public final OperationStatus download;
    public final OperationStatus upload;

    DbxSyncStatus(boolean downloading, boolean uploading) {
        download = new OperationStatus(downloading);
        upload = new OperationStatus(uploading);
    }

    public static class OperationStatus {
        public final boolean inProgress;

        OperationStatus(boolean inProgress) {
            this.inProgress = inProgress;
        }
    }
}
