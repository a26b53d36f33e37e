/*
 * Marks documents as economic by storing their documentId in the EconomicStorage table, and checks
 * whether a document is already stored there. Both methods get the DatabaseManager from
 * PathConfig.getCache() and fall back to -1 or false when it is null.
 */
package com.welverex.database.category;

import android.content.ContentValues;
import android.database.Cursor;

import com.welverex.config.PathConfig;
import com.welverex.database.DatabaseManager;
import com.welverex.model.entity.Document;

import java.util.LinkedList;

public class EconomicStorage
{
    public static long insertEconomicItem(Document item)
    {
        DatabaseManager db = PathConfig.getCache();
        long inserted = -1L;
        if (db != null)
        {
            ContentValues cv = new ContentValues();
            LinkedList<ContentValues> cvs = new LinkedList<ContentValues>();

            // Only the document's id is stored; a null item would throw on getDocumentId.
            cv.put("documentId", Long.valueOf(item.getDocumentId()));

            cvs.add(cv);

            long[] idb = db.insertRows("EconomicStorage", cvs);
            if ((idb == null) || (idb[0] == -1)) {
                inserted = -1L;
            } else {
                inserted = idb[0];
            }
        }
        return inserted;
    }



    public static boolean existsEconomicItem(Document item)
    {
        DatabaseManager db = PathConfig.getCache();
        boolean exists = false;
        if (db != null) {
            Cursor selected = db.query("EconomicStorage",
                    new String[] { "dropboxStorageRowId" },
                    new StringBuilder().append("documentId = \"").append(item.getDocumentId())
                            .append("\"").toString());
            // One matching row or several both give true, and the cursor is closed either way.
            if (selected.getCount() == 0) {
                exists = false;
            } else
                exists = true;
            selected.close();
        }
        return exists;
    }
}
