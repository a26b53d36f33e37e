/*
 * Stand-in for the Dropbox Sync SDK's DbxFileInfo (the SDK is retired and served by no package registry):
 * what the file system knows of a file or folder.
 */
package com.dropbox.sync.android;

import java.util.Date;

public class DbxFileInfo {
    public final DbxPath path;
    public final boolean isFolder;
    public final long size;
    public final Date modifiedTime;

    DbxFileInfo(DbxPath path, boolean isFolder, long size, Date modifiedTime) {
        this.path = path;
        this.isFolder = isFolder;
        this.size = size;
        this.modifiedTime = modifiedTime;
    }
}
