/*
 * Links documents to their file paths in storage by passing each call straight to DropboxStorage.
 * Adding, updating, looking up an id by path and listing all paths are static methods. Removing,
 * looking up a path by id, checking emptiness or existence, and clearing are instance methods
 * reached through getInstance.
 */
package com.welverex.dropbox;

import com.welverex.database.category.DropboxStorage;

import java.util.ArrayList;
import java.util.Date;

public class ScanRecordStore {
    /**
     * Created on the first getInstance call and kept afterwards; it holds no state and only gives
     * access to the instance methods.
     */
    private static ScanRecordStore instance = null;

    private ScanRecordStore() {
    }

    public static long addRecord(long documentId, String pdfPath, Date recordDate) {
        return DropboxStorage.insertFilePath(documentId, pdfPath, recordDate);
    }

    public static ScanRecordStore getInstance() {
        if (instance == null) {
            instance = new ScanRecordStore();
        }
        return instance;
    }

    public static void saveRecord(long documentId, String pdfPath) {
        DropboxStorage.updateFilePath(documentId, pdfPath);
    }

    public static long findIdByName(String pdfPath) {
        return DropboxStorage.getDocumentIdByFilePath(pdfPath);
    }

    public static ArrayList<String> listNames() {
        return DropboxStorage.getAllFilePaths();
    }

    public void removeRecord(long documentId) {
        DropboxStorage.deleteByDocumentId(documentId);
    }

    public void removeByName(String pdfPath) {
        DropboxStorage.deleteByFilePath(pdfPath);
    }

    public String getRecordName(long documentId) {
        return DropboxStorage.getFilePathByDocumentId(documentId);
    }

    public boolean isEmpty() {
        return DropboxStorage.isEmpty();
    }

    public boolean hasRecord(long documentId) {
        return DropboxStorage.existsByDocumentId(documentId);
    }

    public void clearAll() {
        DropboxStorage.clear();
    }
}
