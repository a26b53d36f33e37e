package com.welverex.m.pending;

/**
 * Where a document's PDF lies: storage type 54 (local, the full path) or 55 (Dropbox, the remote path),
 * with the document's file name.
 */
public class DocumentLocation {
    private final int storageType;
    private final String directory;
    private final String fileName;

    public DocumentLocation(int storageType, String directory, String fileName) {
        this.storageType = storageType;
        this.directory = directory;
        this.fileName = fileName;
    }

    public int getStorageType() { return storageType; }
    public String getDirectory() { return directory; }
    public String getFileName() { return fileName; }
}
