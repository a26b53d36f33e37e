/*
 * Stand-in for the Dropbox Sync SDK's DbxFile (the SDK is retired and served by no package registry): an open
 * file of the folder that DbxFileSystem stands in for. Writing goes straight to that file; the upload counts as
 * pending until the write stream is closed, and then the file's listeners are called on the main thread.
 */
package com.dropbox.sync.android;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DbxFile {
    private final DbxFileSystem fileSystem;
    private final DbxPath path;
    private final File file;
    private final List<Listener> listeners = new ArrayList<>();
    private volatile boolean uploading = false;

    DbxFile(DbxFileSystem fileSystem, DbxPath path, File file) {
        this.fileSystem = fileSystem;
        this.path = path;
        this.file = file;
    }

    public DbxPath getPath() {
        return path;
    }

    public DbxFileInfo getInfo() throws DbxException {
        return fileSystem.getFileInfo(path);
    }

    public DbxFileStatus getSyncStatus() throws DbxException {
        return new DbxFileStatus(uploading ? DbxFileStatus.PendingOperation.UPLOAD : DbxFileStatus.PendingOperation.NONE);
    }

    public FileInputStream getReadStream() throws DbxException, IOException {
        return new FileInputStream(file);
    }

    public FileOutputStream getWriteStream() throws DbxException, IOException {
        FileOutputStream stream = new UploadStream(file);
        uploading = true;
        fileSystem.uploadStarted();
        return stream;
    }

    public synchronized void addListener(Listener listener) {
        listeners.add(listener);
    }

    public synchronized void close() {
        listeners.clear();
    }

    private void uploaded() {
        uploading = false;
        fileSystem.uploadFinished();
        fileSystem.changed(path);
        final List<Listener> current;
        synchronized (this) {
            current = new ArrayList<>(listeners);
        }
        fileSystem.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : current) {
                    listener.onFileChange(DbxFile.this);
                }
            }
        });
    }

    private class UploadStream extends FileOutputStream {
        private boolean closed = false;

        UploadStream(File file) throws FileNotFoundException {
            super(file);
        }

        @Override
        public void close() throws IOException {
            super.close();
            synchronized (this) {
                if (closed) {
                    return;
                }
                closed = true;
            }
            uploaded();
        }
    }

    public interface Listener {
        void onFileChange(DbxFile file);
    }
}
