/*
 * Returns the CREATE TABLE statement for LocalStorage, which pairs a full file path with a
 * document id.
 */
package com.welverex.database2;

public class LocalStorageTable {
    public static String createTableSql(){
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append("LocalStorage (");
        builder.append("localStorageRowId INTEGER PRIMARY KEY AUTOINCREMENT, ");
        builder.append("fullPath TEXT NOT NULL,");
        // Unlike dropboxStorage, this table declares no foreign key on documentId.
        builder.append("documentId INTEGER NOT NULL ");
        builder.append(")");
        return builder.toString();
    }
}
