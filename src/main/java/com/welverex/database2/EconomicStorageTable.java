/*
 * Returns the CREATE TABLE statement for EconomicStorage, a table that holds only a row id and a
 * required document id.
 */
package com.welverex.database2;

public class EconomicStorageTable {
    public static String createTableSql(){
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append("EconomicStorage (");
        // The key column has the same name as the one in dropboxStorage.
        builder.append("dropboxStorageRowId INTEGER PRIMARY KEY AUTOINCREMENT, ");
        builder.append("documentId INTEGER NOT NULL, ");
        builder.append("FOREIGN KEY (documentId) REFERENCES Documents (Documents) ");
        builder.append(")");
        return builder.toString();
    }
}
