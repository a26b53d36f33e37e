/*
 * Returns the CREATE TABLE statement for TemporaryDocuments, a reduced copy of the Documents
 * layout with each column prefixed by "temporary".
 */
package com.welverex.database2;

public class TemporaryDocumentsTable {
    public static String createTableSql(){
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append("TemporaryDocuments (");
        builder.append("temporaryDocumentID INTEGER PRIMARY KEY AUTOINCREMENT, ");
        builder.append("temporaryDocumentName TEXT NOT NULL,");
        builder.append("temporaryDocumentDescription TEXT,");
        builder.append("temporaryDateOfCreation TEXT NOT NULL,");
        builder.append("temporaryFilePath TEXT,");
        builder.append("temporaryFileThumbPath TEXT,");
        // Declared NUMBER, as documentCategory is in Documents, so SQLite gives this column
        // numeric affinity.
        builder.append("temporaryCategory NUMBER ");
        builder.append(")");
        return builder.toString();
    }
}
