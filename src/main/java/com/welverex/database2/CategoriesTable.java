/*
 * Returns, as a string, the SQLite statement that creates the Categories table; the caller must
 * execute it.
 */
package com.welverex.database2;

public class CategoriesTable {
    public static String createTableSql(){
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append("Categories (");
        builder.append("categoryID INTEGER PRIMARY KEY AUTOINCREMENT, ");
        // COLLATE NOCASE makes the UNIQUE check ignore letter case, so "Bills" and "bills" cannot
        // both be stored.
        builder.append("categoryName TEXT UNIQUE NOT NULL COLLATE NOCASE,");
        builder.append("storageInfo INTEGER  ");
        builder.append(")");
        return builder.toString();
    }
}
