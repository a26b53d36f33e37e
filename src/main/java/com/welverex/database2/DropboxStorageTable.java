/*
 * Returns the CREATE TABLE statement for dropboxStorage, which maps a file path to a document id.
 */
package com.welverex.database2;

public class DropboxStorageTable {
    public static String createTableSql(){
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append("dropboxStorage (");
        builder.append("dropboxStorageRowId INTEGER PRIMARY KEY AUTOINCREMENT, ");
        builder.append("filePath TEXT NOT NULL,");
        // This line needs its trailing comma because the FOREIGN KEY clause follows as another
        // table element.
        builder.append("documentId INTEGER NOT NULL, ");
        builder.append("FOREIGN KEY (documentId) REFERENCES Documents (Documents) ");
        builder.append(")");
        return builder.toString();
    }
}
