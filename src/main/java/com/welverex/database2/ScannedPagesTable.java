/*
 * Returns the CREATE TABLE statement for ScannedPages, with one row per page image tied to a
 * document.
 */
package com.welverex.database2;

public class ScannedPagesTable {
    public static String createTableSql(){
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append("ScannedPages (");
        builder.append("pageID INTEGER PRIMARY KEY AUTOINCREMENT, ");
        // This column may be null, so a page row can exist without a document; the key below links
        // it to Documents.documentIDD.
        builder.append("documentID INTEGER, ");
        builder.append("fullFilePath TEXT NOT NULL, ");
        builder.append("thumbnailFilePath TEXT, ");
        builder.append("processedFilePath TEXT, ");
        builder.append("pageNumber INTEGER, ");
        builder.append("FOREIGN KEY(documentID) REFERENCES Documents(documentIDD) ");
        builder.append(")");
        return builder.toString();
    }
}
