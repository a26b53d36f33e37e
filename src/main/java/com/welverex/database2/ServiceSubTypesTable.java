/*
 * Returns the CREATE TABLE statement for ServiceSUBTypes, with one row per subtype under a
 * serviceTypeId. Each row has names, descriptions, timestamps and language fields, mostly in two
 * variants.
 */
package com.welverex.database2;

public class ServiceSubTypesTable {
    public static String createTableSql(){
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append("ServiceSUBTypes (");
        builder.append("serviceSUBTypeId INTEGER PRIMARY KEY AUTOINCREMENT, ");
        builder.append("serviceTypeId INTEGER, ");
        builder.append("serviceSubTypeName TEXT, ");
        builder.append("serviceSubTypeNamePol TEXT, ");
        // Both descriptions are required and compare case-insensitively under NOCASE, while the
        // names may be null.
        builder.append("serviceSubTypeDescription TEXT  NOT NULL COLLATE NOCASE,");
        builder.append("serviceSubTypeDescriptionPol TEXT  NOT NULL COLLATE NOCASE,");
        builder.append("created_at TEXT, ");
        builder.append("updated_at TEXT, ");
        builder.append("serviceSubTypeLangIn TEXT, ");
        builder.append("serviceSubTypeLangOut TEXT  ");
        builder.append(")");
        return builder.toString();
    }
}
