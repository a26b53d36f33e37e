package com.welverex.dropbox;

import com.welverex.database.category.PendingTasksStorage;
import com.welverex.m.pending.PendingTask;

import java.util.ArrayList;
import java.util.Date;

/**
 * zapisuje w bazie zadania oczekujące na wykonanie i pozwala je odczytać lub usunąć
 */

public class ActivityLog {
    /**
     * stores pending tasks in the database. every insert is stamped with the current time and a
     * fixed type code per kind.
     */
    private static ActivityLog instance;

    private ActivityLog() {
    }

    public static ActivityLog getInstance() {
        if (instance == null) {
            instance = new ActivityLog();
        }
        return instance;
    }

    public long logEditDocument(long documentId, String oldPath, String newPath) {
        // type code 1: edit document.
        return PendingTasksStorage.insertPendingTask(documentId, oldPath, newPath, new Date(), 1);
    }

    public void logUploadDocument(long documentId) {
        // type code 3: upload document.
        PendingTasksStorage.insertDocumentTask(documentId, 3, new Date());
    }

    public void logDeleteDocument(String dropboxPath) {
        // type code 2: delete document.
        PendingTasksStorage.insertRemoveTask(dropboxPath, new Date(), 2);
    }

    public void logEditCategory(String oldName, String newName) {
        // type code 5: edit category; both the old and new names are kept.
        PendingTasksStorage.insertRenameTask(oldName, newName, new Date(), 5);
    }

    public ArrayList<PendingTask> getPendingTasks() {
        return PendingTasksStorage.getPendingTasks();
    }

    public void deletePendingTask(long taskId) {
        PendingTasksStorage.deletePendingTask(taskId);
    }

    public void logDeleteCategory(String categoryName) {
        // type code 6: delete category.
        PendingTasksStorage.insertPathOperationTask(categoryName, new Date(), 6);
    }

    public void clearLog() {
        PendingTasksStorage.clearPendingTasks();
    }
}
