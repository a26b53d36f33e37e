/*
 * Tells the owning DropboxManager that a transfer has ended whenever a watched path changes while
 * the file system reports no upload in progress, or when reading that status fails.
 */
package com.welverex.dropbox;

import com.dropbox.sync.android.DbxException;
import com.dropbox.sync.android.DbxFileSystem;
import com.dropbox.sync.android.DbxPath;

class UploadProgressPathListener implements DbxFileSystem.PathListener {
    final DropboxManager owner;

    UploadProgressPathListener(DropboxManager dropboxManager) {
        owner = dropboxManager;
    }

    @Override
    public void onPathChange(DbxFileSystem fileSystem, DbxPath path, DbxFileSystem.PathListener.Mode mode) {
        try {
            // The changed path and mode are not checked; only the file system's overall upload
            // state decides.
            if (!owner.fileSystem.getSyncStatus().upload.inProgress) {
                owner.notifyTransferEnded();
            }
        } catch (DbxException e) {
            e.printStackTrace();
            owner.notifyTransferEnded();
        }
    }
}
