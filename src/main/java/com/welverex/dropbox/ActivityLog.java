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

    public long addEvent(long tagId, String title, String message) {
        // type code 1 marks this kind of task.
        return PendingTasksStorage.insertPendingTask(tagId, title, message, new Date(), 1);
    }

    public void recordEvent(long tagId) {
        // type code 3.
        PendingTasksStorage.insertCreateTask(tagId, 3, new Date());
    }

    public void logAction(String pdfName) {
        // type code 2.
        PendingTasksStorage.insertRemoveTask(pdfName, new Date(), 2);
    }

    public void logEntry(String oldName, String newName) {
        // type code 5, and both the old and new names are kept.
        PendingTasksStorage.insertRenameTask(oldName, newName, new Date(), 5);
    }

    public ArrayList<PendingTask> getEntries() {
        return PendingTasksStorage.getPendingTasks();
    }

    public void deleteEvent(long taskId) {
        PendingTasksStorage.deletePendingTask(taskId);
    }

    public void logNote(String content) {
        // type code 6.
        PendingTasksStorage.insertPathOperationTask(content, new Date(), 6);
    }

    public void clearLog() {
        PendingTasksStorage.clearPendingTasks();
    }
}
