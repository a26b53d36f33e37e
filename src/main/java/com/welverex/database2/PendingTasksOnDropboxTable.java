/*
 * Returns the CREATE TABLE statement for a queue of pending tasks with paths, a document id, a
 * request date and an operation type.
 */
package com.welverex.database2;

public class PendingTasksOnDropboxTable {
    public static String createTableSql(){
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append("PendingTasksOnDropboxTable (");
        builder.append("pendingTaskId INTEGER PRIMARY KEY AUTOINCREMENT, ");
        // The paths and the document id may be null; dateOfRequest is the only required column.
        builder.append("oldPath TEXT ,");
        builder.append("newPath TEXT ,");
        builder.append("documentId NUMBER ,");
        builder.append("dateOfRequest TEXT NOT NULL,");
        builder.append("operationType NUMBER  ");
        builder.append(")");
        return builder.toString();
    }
}
