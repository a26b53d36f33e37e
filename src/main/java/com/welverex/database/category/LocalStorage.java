/*
 * Maps a documentId to a full local file path in the LocalStorage table, with insert, lookup,
 * update and delete, all keyed by documentId. Every method gets the DatabaseManager from
 * PathConfig.getCache() and returns -1 or null, or does nothing, when it is absent. The insert
 * does not check for an existing row first. If a document has several rows, the lookup returns the
 * last one, while update and delete act on all of them.
 */
package com.welverex.database.category;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.welverex.config.PathConfig;
import com.welverex.database.DatabaseManager;

import java.util.LinkedList;

public class LocalStorage
{
    public static long insertLocalPath(long documentId, String fullPath)
    {
        long inserted = -1;

        DatabaseManager db = PathConfig.getCache();
        if (db != null) {
            ContentValues cv = new ContentValues();
            LinkedList<ContentValues> cvs = new LinkedList<ContentValues>();

            cv.put("documentId", documentId);
            cv.put("fullPath", fullPath);

            cvs.add(cv);

            // The first returned id is the new row id; a null array and a -1 entry both give -1.
            long[] idb = db.insertRows("LocalStorage", cvs);
            if ((idb == null) || (idb[0] == -1)) {
                inserted = -1L;
            } else {
                inserted = idb[0];
            }
        }
        return inserted;
    }



    public static String getFullPathByDocumentId(long documentId)
    {
        String fullPath = null;

        DatabaseManager db = PathConfig.getCache();
        if (db != null) {
            Cursor selected = db.query("LocalStorage",
                    new String[] { "fullPath" },
                    new StringBuilder().append("documentId= ").append(documentId).toString());

            // The loop keeps overwriting fullPath, so the last matching row wins; the cursor is
            // closed whether or not a row was found.
            if (selected.getCount() > 0) {
                selected.moveToFirst();
                while (!selected.isAfterLast()) {
                    int index = selected.getColumnIndex("fullPath");
                    fullPath = selected.getString(index);
                    selected.moveToNext();
                }
            } else {
                Log.d("SQL", "\t local storage item not found");
            }
            selected.close();
        }
        return fullPath;
    }



    /**
     * Matches on documentId, so all of the document's rows are removed.
     */
    public static void deleteLocalPath(long documentId)
    {
        DatabaseManager db = PathConfig.getCache();
        if (db != null) {
            db.deleteRows("LocalStorage",
                    new StringBuilder().append("documentId= ").append(documentId).toString());
        }
    }



    /**
     * The id is matched against documentId, so every row of that document receives the new path.
     */
    public static void updateFullPath(long id, String path)
    {
        DatabaseManager db = PathConfig.getCache();
        if (db != null) {
            ContentValues cv = new ContentValues();
            LinkedList<ContentValues> cvs = new LinkedList<ContentValues>();
            LinkedList<String> qus = new LinkedList<String>();

            cv.put("fullPath", path);

            cvs.add(cv);
            qus.add(new StringBuilder().append("documentId = ").append(id).toString());

            db.updateRows("LocalStorage", cvs, qus);
        }
    }
}
