package com.welverex.dropbox;

import com.dropbox.sync.android.DbxException;
import com.dropbox.sync.android.DbxFileSystem;
import com.dropbox.sync.android.DbxPath;

/**
 * notifies the owner whenever the owner's file system shows no upload running, or when reading the
 * status fails. the path and mode arguments are ignored.
 */
class UploadStatusPathListener implements DbxFileSystem.PathListener {
    final DropboxManager owner;

    UploadStatusPathListener(DropboxManager dropboxManager) {
        owner = dropboxManager;
    }

    @Override
    public void onPathChange(DbxFileSystem fileSystem, DbxPath path, DbxFileSystem.PathListener.Mode mode) {
        try {
            if (!owner.fileSystem.getSyncStatus().upload.inProgress) {
                owner.notifyFailure();
            }
        } catch (DbxException e) {
            e.printStackTrace();
            owner.notifyFailure();
        }
    }
}
