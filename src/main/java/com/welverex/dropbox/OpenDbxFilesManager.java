/*
 * Keeps one process-wide map from path string to a counted open Dropbox file, so an opened file
 * can be shared. putOpenFile registers a file. getOpenFile hands it out again and raises its
 * count. releaseFile lowers the count, and the last release closes and unregisters the file.
 */
package com.welverex.dropbox;

import android.util.Log;

import com.dropbox.sync.android.DbxFile;

import java.util.HashMap;

public class OpenDbxFilesManager {
    private static OpenDbxFilesManager instance = null;
    private HashMap<String, CountedDbxFile> openFiles;

    private OpenDbxFilesManager() {
        this.openFiles = new HashMap<>();
    }

    public static OpenDbxFilesManager getInstance() {
        if (instance == null) {
            instance = new OpenDbxFilesManager();
        }
        return instance;
    }

    /**
     * Returns null for an unregistered path; a hit counts as a new user, so each non-null result
     * needs a matching releaseFile.
     */
    public DbxFile getOpenFile(String path) {
        DbxFile file = null;
        if (this.openFiles.containsKey(path)) {
            file = this.openFiles.get(path).getFile();
            this.openFiles.get(path).incrementCounter();
            Log.i("OpenDropboxFilesManager", "ZwiÄ™kszam liczbe uzyc pliku: " + path + " aktualny counter: " + this.openFiles.get(path).getCounter());
        }

        return file;
    }

    public void releaseFile(DbxFile file) {

        // The key is the string form of the file's DbxPath, so only entries registered under that
        // same string are found.
        String fileName = file.getPath().toString();
        if (this.openFiles.containsKey(fileName)) {
            CountedDbxFile countedFile = this.openFiles.get(fileName);

            // With counter 2, a release sets it to 1 and keeps the file open; the next release
            // closes it.
            if (countedFile.getCounter() == 1) {
                countedFile.getFile().close();
                Log.i("OpenDropboxFilesManager", "Zamykam plik dbx o sciezce: " + fileName);
                this.openFiles.remove(fileName);
            } else {
                countedFile.setCounter(countedFile.getCounter() - 1);
                Log.i("OpenDropboxFilesManager", "Zmniejszam counter na: " + countedFile.getCounter() + " dla pliku: " + file.getPath() + "/" + file.getPath().getName());
            }
        } else {
            Log.i("OpenDropboxFilesManager", "Zamykam plik dbx o sciezce: " + file.getPath() + "/" + file.getPath().getName());
            file.close();
        }
    }


    public void putOpenFile(String path, CountedDbxFile file) {
        this.openFiles.put(path, file);
    }
}
