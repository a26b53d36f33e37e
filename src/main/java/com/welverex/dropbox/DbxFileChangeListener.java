/*
 * Handles sync changes of a Dropbox file under upload. Once no upload is pending, it finishes the
 * transfer on the owning DropboxManager: open-file list, upload count, document status, callback,
 * transfer notice, then file release.
 */
package com.welverex.dropbox;

import com.dropbox.sync.android.DbxException;
import com.dropbox.sync.android.DbxFile;
import com.dropbox.sync.android.DbxFileStatus;
import com.welverex.Providers.tasks.TaskCallback;
import com.welverex.model.entity.Document;

class DbxFileChangeListener implements DbxFile.Listener {
    final DropboxManager owner;
    private final TaskCallback callback;

    DbxFileChangeListener(DropboxManager dropboxManager, TaskCallback callback) {
        owner = dropboxManager;
        this.callback = callback;
    }

    @Override
    public void onFileChange(DbxFile dbxFile) {
        try {
            if (dbxFile != null) {
                // Changes that still show a pending upload are ignored, so the completion steps
                // wait until the upload stops being pending.
                if (dbxFile.getSyncStatus().pending == DbxFileStatus.PendingOperation.UPLOAD) {
                    // zmiana statusu synchronizacji, nadal trwa upload
                } else {
                    owner.openFiles.remove(dbxFile);
                    owner.uploadCount = owner.uploadCount - 1;
                    Document doc = owner.documentDatabase.findFile(dbxFile.getInfo().path.getName());

                    if (doc != null) {
                        owner.documentDatabase.setUploadingStatus(124, doc.getId());

                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                    owner.notifyTransferEnded();

                    DropboxManager.fileCache.releaseFile(dbxFile);
                }
            }
        } catch (DbxException e) {
            // If reading the status fails, the transfer is still reported as ended, but the count,
            // document status and file release are skipped.
            owner.notifyTransferEnded();
            e.printStackTrace();
        }
    }
}
