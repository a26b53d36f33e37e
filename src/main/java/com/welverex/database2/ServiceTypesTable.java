/*
 * Returns the CREATE TABLE statement for ServiceTypes, the parent level whose ids ServiceSUBTypes
 * stores in serviceTypeId.
 */
package com.welverex.database2;

public class ServiceTypesTable {
    public static String createTableSql(){
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append("ServiceTypes (");
        builder.append("serviceTypeId INTEGER PRIMARY KEY AUTOINCREMENT, ");
        builder.append("ServiceTypeName TEXT, ");
        // This column is required and compares case-insensitively, while the name column may be
        // null.
        builder.append("ServiceTypeDescription TEXT  NOT NULL COLLATE NOCASE,");
        builder.append("created_at TEXT, ");
        builder.append("updated_at TEXT  ");
        builder.append(")");
        return builder.toString();
    }
}
