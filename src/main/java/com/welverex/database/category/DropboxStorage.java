/*
 * Static helpers over the dropboxStorage table, which pairs a documentId with a filePath so
 * callers can look up in either direction, list every path, test whether a document is present and
 * remove rows. Every method first fetches the DatabaseManager from PathConfig.getCache(). When it
 * is null, the method does nothing or returns its default of -1, null, false or an empty list. No
 * state is kept between calls: each call builds its own ContentValues or WHERE text and hands it
 * to the manager's insertRows, updateRows, deleteRows or query. Numeric document ids are appended
 * straight into the WHERE text, while path values go through DatabaseUtils.sqlEscapeString first.
 */
package com.welverex.database.category;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.welverex.config.PathConfig;
import com.welverex.database.DatabaseManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

public class DropboxStorage
{
    public static long insertFilePath(long documentId, String filePath, Date date)
    {
        // The result is -1 both when the cache is missing and when the insert fails, so callers
        // can test a single value.
        long inserted = -1;

        DatabaseManager db = PathConfig.getCache();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (db != null) {
            ContentValues cv = new ContentValues();
            LinkedList<ContentValues> cvs = new LinkedList<ContentValues>();

            cv.put("documentId", documentId);
            cv.put("filePath", filePath);

            cvs.add(cv);

            // One row is sent, and its id is read from the first entry of the returned array; a
            // null array and a -1 entry both map to -1.
            long[] idb = db.insertRows("dropboxStorage", cvs);
            if ((idb == null) || (idb[0] == -1)) {
                inserted = -1L;
            } else {
                inserted = idb[0];
            }
        }
        return inserted;
    }



    public static void deleteByDocumentId(long documentId)
    {
        DatabaseManager db = PathConfig.getCache();
        if (db != null) {
            // Removes every row carrying this documentId, not just one; the id is a long, so it
            // goes into the WHERE text unquoted.
            db.deleteRows("dropboxStorage",
                    new StringBuilder().append("documentId = ").append(documentId).toString());
        }
    }



    /**
     * The id is compared against documentId, not a row id, so every row of that document gets the
     * new filePath.
     */
    public static void updateFilePath(long id, String filePath)
    {
        DatabaseManager db = PathConfig.getCache();
        if (db != null) {
            ContentValues cv = new ContentValues();
            LinkedList<ContentValues> cvs = new LinkedList<ContentValues>();
            LinkedList<String> qus = new LinkedList<String>();

            cv.put("filePath", filePath);

            cvs.add(cv);
            // The single WHERE string sits at the same list position as the single ContentValues
            // it applies to.
            qus.add(new StringBuilder().append("documentId = ").append(id).toString());

            db.updateRows("dropboxStorage", cvs, qus);
        }
    }



    public static void deleteByFilePath(String path)
    {
        DatabaseManager db = PathConfig.getCache();
        Boolean deleted = Boolean.valueOf(false);
        if (db != null) {
            // sqlEscapeString wraps the value in single quotes and doubles inner quotes, so a path
            // a'b is matched as 'a''b'; String.valueOf turns a null path into the text null
            // instead of throwing.
            int afftectedRows = db.deleteRows("dropboxStorage",
                    new StringBuilder().append("filePath= ")
                            .append(DatabaseUtils.sqlEscapeString(String.valueOf(path))).toString());
            if (afftectedRows == 1)
                deleted = Boolean.valueOf(true);
        }
    }



    public static boolean isEmpty()
    {
        boolean isEmpty = false;
        DatabaseManager db = PathConfig.getCache();
        if (db == null) {
            return isEmpty;
        }
        // Every row and column is selected only to read the count, and the cursor is closed before
        // the result is returned.
        Cursor selected = db.query("dropboxStorage", null,
                null);
        if (selected.getCount() > 0) {
            isEmpty = false;
        } else
            isEmpty = true;
        selected.close();
        return isEmpty;
    }



    public static long getDocumentIdByFilePath(String filePath)
    {
        DatabaseManager db = PathConfig.getCache();
        long rowId = -1L;
        if (db != null) {
            Cursor selected = db.query("dropboxStorage",
                    new String[] { "documentId" },
                    new StringBuilder().append("filePath= ")
                            .append(DatabaseUtils.sqlEscapeString(String.valueOf(filePath))).toString());
            // When several rows share the path, the loop overwrites rowId each time, so the last
            // row's documentId is returned; -1 means no match or no cache.
            if (selected.getCount() > 0) {
                selected.moveToFirst();
                while (!selected.isAfterLast())
                {
                    int id = selected.getColumnIndex("documentId");
                    rowId = selected.getLong(id);

                    selected.moveToNext();
                }
            } else {
                Log.d("SQL", "\t dropboxItem to remove not found");
            }
        }
        return rowId;
    }






    public static String getFilePathByDocumentId(long id)
    {
        String filePath = null;
        DatabaseManager db = PathConfig.getCache();
        if (db != null) {
            Cursor selected = db.query("dropboxStorage",
                    new String[] { "filePath" },
                    new StringBuilder().append("documentId= ").append(id).toString());
            // As in getDocumentIdByFilePath, several matches leave the last row's filePath; null
            // means no match or no cache.
            if (selected.getCount() > 0) {
                selected.moveToFirst();

                while (!selected.isAfterLast()) {
                    int index = selected.getColumnIndex("filePath");
                    filePath = selected.getString(index);
                    selected.moveToNext();
                }
            } else {
                Log.d("SQL", "\t dropboxItem to remove not found");
            }
        }
        return filePath;
    }



    public static ArrayList<String> getAllFilePaths()
    {
        ArrayList<String> filePaths = new ArrayList<>();
        DatabaseManager db = PathConfig.getCache();
        if (db == null) {
            return filePaths;
        }
        Cursor cursor = db.query("dropboxStorage", null, null);
        if (cursor.getCount() > 0) {
            String path;
            // Adds one entry per row in cursor order, duplicates included; a NULL filePath column
            // is added as null.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                int filePathColumnIndex = cursor.getColumnIndex("filePath");
                path = cursor.getString(filePathColumnIndex);
                filePaths.add(path);
            }
        } else {
            Log.d("SQL", "\tIT IS EMPTY");
        }


        cursor.close();

        return filePaths;
    }




    /**
     * Passes no WHERE clause to deleteRows, unlike the other deletes here, so no row filter is
     * applied.
     */
    public static void clear()
    {
        DatabaseManager db = PathConfig.getCache();
        if (db != null)
            db.deleteRows("dropboxStorage", null);
    }



    public static boolean existsByDocumentId(long documentID)
    {
        DatabaseManager db = PathConfig.getCache();
        if (db != null) {
            Cursor result = db.query("dropboxStorage",
                    null, new StringBuilder().append("documentId = ").append(documentID).toString());
            // Any count above zero, duplicates included, counts as present; the cursor is closed
            // on both paths.
            if (result.getCount() > 0) {
                result.close();
                return true;
            }
            result.close();
        }

        return false;
    }
}
