/*
 * Pairs an open Dropbox file with a use count that starts at 1; OpenDbxFilesManager raises the
 * count when it hands the file out again and lowers it or closes the file on release.
 */
package com.welverex.dropbox;

import com.dropbox.sync.android.DbxFile;

public class CountedDbxFile {
    private DbxFile file;
    private int counter;
    private OpenDbxFilesManager manager;

    public CountedDbxFile(DbxFile file) {
        this.file = file;
        this.counter = 1;
        this.manager = OpenDbxFilesManager.getInstance();
    }

    public void incrementCounter() {
        ++this.counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public DbxFile getFile() {
        return this.file;
    }

    public int getCounter() {
        return this.counter;
    }
}
