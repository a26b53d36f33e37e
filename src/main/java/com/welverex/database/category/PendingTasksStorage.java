/*
 * Queues Dropbox operations as rows of PendingTasksOnDropboxTable and rebuilds them as PendingTask
 * subclasses. Each row holds an operationType code, whichever of documentId, oldPath and newPath
 * that operation needs, and a dateOfRequest text written through the shared formatter.
 * getPendingTasks reads the rows ordered by that date and picks the task class from the code. A
 * single row is removed by its pendingTaskId with deletePendingTask, and clearPendingTasks empties
 * the table. Every method gets the DatabaseManager from PathConfig.getCache() and skips its work
 * when it is null.
 */
package com.welverex.database.category;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.welverex.config.PathConfig;
import com.welverex.database.DatabaseManager;
import com.welverex.m.pending.PendingCreateCategoryTask;
import com.welverex.m.pending.PendingDeleteCategoryTask;
import com.welverex.m.pending.PendingDeleteDocumentTask;
import com.welverex.m.pending.PendingEditCategoryTask;
import com.welverex.m.pending.PendingEditDocumentTask;
import com.welverex.m.pending.PendingTask;
import com.welverex.m.pending.PendingUploadDocumentTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

public class PendingTasksStorage
{
    /**
     * The fields are zero-padded and fixed-width, so the stored text sorts in time order; for
     * example, month 09 sorts before month 10 because both are two digits. The dateOfRequest
     * ordering in getPendingTasks depends on this.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Returns the new task id, or -1 when the cache is unavailable or the insert fails.
     */
    public static long insertPendingTask(long documentId, String oldPath, String newPath, Date date, int operationType)
    {
        DatabaseManager db = PathConfig.getCache();
        long inserted = -1L;
        if (db != null) {
            ContentValues cv = new ContentValues();
            LinkedList<ContentValues> cvs = new LinkedList<ContentValues>();


            cv.put("documentId", documentId);
            cv.put("oldPath", oldPath);
            cv.put("newPath", newPath);
            // A null date would make format throw, so callers must always pass one.
            cv.put("dateOfRequest", dateFormat.format(date));
            cv.put("operationType", operationType);
            cvs.add(cv);

            // The first returned id becomes the task id; a null array and a -1 entry both give -1.
            long[] idb = db.insertRows("PendingTasksOnDropboxTable", cvs);
            if ((idb == null) || (idb[0] == -1)) {
                inserted = -1L;
            } else {
                inserted = idb[0];
            }
        }
        return inserted;
    }



    public static ArrayList<PendingTask> getPendingTasks()
    {
        ArrayList<PendingTask> tasks = new ArrayList<>();
        DatabaseManager db = PathConfig.getCache();
        if (db == null) {
            return tasks;
        }
        // Rows come back ordered by the dateOfRequest text, which, given the formatter, follows
        // request time.
        Cursor cursor = db.queryOrdered("PendingTasksOnDropboxTable",
                null, null, "dateOfRequest");
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                long rowId = cursor.getLong(cursor.getColumnIndex("pendingTaskId"));
                long documentId = cursor.getLong(cursor.getColumnIndex("documentId"));
                String oldPath = cursor.getString(cursor.getColumnIndex("oldPath"));
                String newPath = cursor.getString(cursor.getColumnIndex("newPath"));
                String dateString = cursor.getString(cursor.getColumnIndex("dateOfRequest"));
                int operationType = cursor.getInt(cursor.getColumnIndex("operationType"));

                // A row with a missing or unparseable date is still turned into a task; a parse
                // failure is only printed.
                Date date = null; if (dateString != null)
                    try {
                        date = dateFormat.parse(dateString);
                    } catch (ParseException exception) {
                        System.out.println(new StringBuilder().append("Exception in parseDate: ")
                                .append(exception.getMessage()).toString());
                    }

                // Codes map to task classes: 1 edits a document (documentId and both paths), 2
                // deletes a document (oldPath), 3 uploads a document (documentId), 4 creates a
                // category (oldPath), 5 edits a category (both paths) and 6 deletes a category
                // (oldPath). Any other code matches no case, so the row builds no task but stays
                // in the table.
                switch (operationType) {
                    case 1:
                        PendingEditDocumentTask editDocTask =new PendingEditDocumentTask(rowId, documentId, oldPath, newPath);
                        tasks.add(editDocTask);
                        break;
                    case 2:
                        PendingDeleteDocumentTask deleteDocTask =new PendingDeleteDocumentTask(rowId, oldPath);
                        tasks.add(deleteDocTask);
                        break;
                    case 3:
                        PendingUploadDocumentTask uploadDocTask =new PendingUploadDocumentTask(rowId, documentId);
                        tasks.add(uploadDocTask);
                        break;
                    case 4:
                        PendingCreateCategoryTask createCategoryTask =new PendingCreateCategoryTask(rowId, oldPath);
                        tasks.add(createCategoryTask);
                        break;
                    case 5:
                        PendingEditCategoryTask editCategoryTask =new PendingEditCategoryTask(rowId, oldPath, newPath);
                        tasks.add(editCategoryTask);
                        break;
                    case 6:
                        PendingDeleteCategoryTask deleteCategoryTask =new PendingDeleteCategoryTask(rowId, oldPath);
                        tasks.add(deleteCategoryTask);
                        break;
                }

                cursor.moveToNext();
            }
        } else {
            Log.d("PendingTasksOnDropboxDBHandler", "no pending tasks found");
        }
        cursor.close();
        return tasks;
    }



    public static void deletePendingTask(long pendingTaskId)
    {
        DatabaseManager db = PathConfig.getCache();
        if (db != null) {
            // Removes only the row whose pendingTaskId matches, which is the value passed as each
            // task's first constructor argument in getPendingTasks.
            db.deleteRows("PendingTasksOnDropboxTable",
                    new StringBuilder().append("pendingTaskId").append(" = ")
                            .append(pendingTaskId).toString());
        }
    }



    /**
     * Writes no path columns, only documentId, type and date, which are the fields the type 3 case
     * reads.
     */
    public  static void insertDocumentTask(long documentId, int operationType, Date date)
    {
        DatabaseManager db = PathConfig.getCache();
        if (db != null) {
            ContentValues cv = new ContentValues();
            LinkedList<ContentValues> cvs = new LinkedList<ContentValues>();

            cv.put("documentId", Long.valueOf(documentId));
            cv.put("operationType", Integer.valueOf(operationType));

            cv.put("dateOfRequest", dateFormat.format(date));

            cvs.add(cv);

            db.insertRows("PendingTasksOnDropboxTable", cvs);

            Log.d("PendingTasksOnDropboxDBHandler", "Umieszczono zalegle zadanie utworzenia dokumentu");
        }
    }



    /**
     * Stores both paths but no documentId, which is what the type 5 case reads.
     */
    public  static void insertRenameTask(String oldPath, String newPath, Date date, int operationType)
    {
        DatabaseManager db = PathConfig.getCache();
        if (db != null) {
            ContentValues cv = new ContentValues();
            LinkedList<ContentValues> cvs = new LinkedList<ContentValues>();

            cv.put("oldPath", oldPath);
            cv.put("newPath", newPath);
            cv.put("operationType", Integer.valueOf(operationType));
            cv.put("dateOfRequest", dateFormat.format(date));

            cvs.add(cv);

            db.insertRows("PendingTasksOnDropboxTable", cvs);

            Log.d("PendingTasksOnDropboxDBHandler", "Umieszczono zalegle zadanie edycji kategorii");
        }
    }



    /**
     * Stores only oldPath, type and date, the fields that types 2, 4 and 6 read.
     */
    public  static void insertRemoveTask(String oldPath, Date date, int operationType)
    {
        DatabaseManager db = PathConfig.getCache();
        if (db != null) {
            ContentValues cv = new ContentValues();
            LinkedList<ContentValues> cvs = new LinkedList<ContentValues>();

            cv.put("oldPath", oldPath);

            cv.put("operationType", Integer.valueOf(operationType));

            cv.put("dateOfRequest", dateFormat.format(date));

            cvs.add(cv);

            db.insertRows("PendingTasksOnDropboxTable", cvs);
        }
    }



    public static void clearPendingTasks()
    {
        DatabaseManager db = PathConfig.getCache();
        if (db != null) {
            // No WHERE clause is passed, so no row filter applies.
            db.deleteRows("PendingTasksOnDropboxTable", null);
        }
    }


    /**
     * Writes the same columns as insertRemoveTask: oldPath, operationType and dateOfRequest.
     */
    public static void insertPathOperationTask(String oldPath, Date date, int operationType)
    {
        DatabaseManager db = PathConfig.getCache();

        if (db != null) {
            ContentValues cv = new ContentValues();
            LinkedList<ContentValues> cvs = new LinkedList<ContentValues>();

            cv.put("oldPath", oldPath);

            cv.put("operationType", Integer.valueOf(operationType));

            cv.put("dateOfRequest", dateFormat.format(date));

            cvs.add(cv);

            db.insertRows("PendingTasksOnDropboxTable", cvs);
        }
    }
}
