/*
 * Returns the SQLite CREATE TABLE statement for the Documents table; it creates nothing itself, so
 * the caller must execute the string.
 */
package com.welverex.database2;

public class DocumentsTable {
    public static String createTableSql(){
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append("Documents (");
        // ScannedPages references Documents(documentIDD) by this exact name, so renaming this
        // column breaks that key.
        builder.append("documentIDD INTEGER PRIMARY KEY AUTOINCREMENT, ");
        builder.append("documentName TEXT NOT NULL,");
        builder.append("documentDescription TEXT,");
        builder.append("dateOfCreation TEXT NOT NULL,");
        builder.append("filePath TEXT,");
        builder.append("fileThumbPath TEXT,");
        builder.append("documentNameWithoutExtension TEXT,");
        builder.append("documentCategory NUMBER,");
        builder.append("isFileDownloading INTEGER,");
        builder.append("isFileUploading INTEGER ");
        builder.append(")");
        return builder.toString();
    }
}
