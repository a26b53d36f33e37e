/*
 * Keeps temporary documents in the TemporaryDocuments table of the database that
 * PathConfig.getCache() returns. Creation dates are stored as text in the pattern yyyy-MM-dd
 * HH:mm:ss and parsed back with the same pattern, so writers and readers must keep that pattern
 * identical. Saving writes only name, description and date, and updateThumbnailPath fills in the
 * thumbnail afterwards. Reads return Document objects carrying id, name, date, thumbnail path and
 * category. Ids appear unquoted in every where clause here.
 */
package com.welverex.database.category;

import android.content.ContentValues;
import android.database.Cursor;

import com.welverex.config.PathConfig;
import com.welverex.database.DatabaseManager;
import com.welverex.model.entity.Document;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

public class TemporaryDocumentDao {


    /**
     * Inserts one row and returns the first id the manager reports. It returns -1 when there is no
     * manager, when insertRows returns null, or when that id is -1.
     */
    public static long saveTemporaryDocument(String title, String description, Date date){
        long result = -1;
        DatabaseManager dm = PathConfig.getCache();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if(dm != null){
            ContentValues initialValues = new ContentValues();
            LinkedList<ContentValues> updateData = new LinkedList<>();
            initialValues.put("temporaryDocumentName", title);
            initialValues.put("temporaryDocumentDescription", description);
            // The text carries no time-zone part and is formatted in the default zone, which the
            // readers' parser also assumes.
            initialValues.put("temporaryDateOfCreation", dateFormat.format(date));

            updateData.add(initialValues);

            long[] insertedDocId = dm.insertRows("TemporaryDocuments", updateData);
            if (insertedDocId != null) {
                if(insertedDocId[0] != -1){
                    result = insertedDocId[0];
                }
            }
        }
        return result;
    }

    public static ArrayList<Document> getAllTemporaryDocuments(){
        DatabaseManager dm = PathConfig.getCache();
        ArrayList<Document> result = new ArrayList<>();
        if(dm != null){
            Cursor c = dm.query("TemporaryDocuments",null, null);
            // The fresh cursor sits before the first row, so moveToNext visits every row in turn,
            // and an empty table yields an empty list.
            while(c.moveToNext()){
                long id = c.getLong(c.getColumnIndex("temporaryDocumentID"));
                String name= c.getString(c.getColumnIndex("temporaryDocumentName"));
                String dateOfCreation = c.getString(c.getColumnIndex("temporaryDateOfCreation"));
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String thumbPath = c.getString(c.getColumnIndex("temporaryFileThumbPath"));
                long categoryId = c.getLong(c.getColumnIndex("temporaryCategory"));
                Date creationDate = null;
                if(dateOfCreation != null) {
                    // An unparsable date is only printed, and the document is still added with a
                    // null creation date.
                    try {
                        creationDate = dateFormat.parse(dateOfCreation);
                    } catch (ParseException e) {
                        System.out.println("Exception in parseDate: " + e.getMessage());
                    }
                }
                // Two constructor arguments are passed as null, so the stored description is not
                // loaded here.
                result.add(new Document(id, name, null, null, creationDate, thumbPath, categoryId));
            }
            c.close();
        }
        return result;
    }

    public static void updateThumbnailPath(String thumbnailPath, long documentID){
        DatabaseManager dm = PathConfig.getCache();
        if(dm != null){
            ContentValues updateValues = new ContentValues();
            LinkedList<ContentValues> updateData = new LinkedList<>();
            LinkedList<String> updateArea = new LinkedList<>();

            updateValues.put("temporaryFileThumbPath", thumbnailPath);
            updateData.add(updateValues);
            // Sets only the thumbnail column of the row with this id and leaves the other columns
            // unchanged.
            updateArea.add("temporaryDocumentID= " + documentID);
            dm.updateRows("TemporaryDocuments", updateData, updateArea);
        }
    }

    // Deletes the matching row; true when exactly one row was removed.
    public static boolean removeTemporaryDocument(long id){
        DatabaseManager dm = PathConfig.getCache();
        if(dm != null) {
            if (dm.deleteRows("TemporaryDocuments", "temporaryDocumentID = " + id) == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a document only when exactly one row has this id. Otherwise it returns null, as it
     * also does when there is no manager.
     */
    public static Document getTemporaryDocumentById(long id){
        DatabaseManager dm = PathConfig.getCache();
        Document doc = null;
        if(dm != null){
            Cursor c = dm.query("TemporaryDocuments",null, "temporaryDocumentID = " + id);
            if(c.getCount() == 1){
                c.moveToFirst();
                long docId = c.getLong(c.getColumnIndex("temporaryDocumentID"));
                String name= c.getString(c.getColumnIndex("temporaryDocumentName"));
                String dateOfCreation = c.getString(c.getColumnIndex("temporaryDateOfCreation"));
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String thumbPath = c.getString(c.getColumnIndex("temporaryFileThumbPath"));
                long categoryId = c.getLong(c.getColumnIndex("temporaryCategory"));
                Date creationDate = null;
                if(dateOfCreation != null) {
                    try {
                        creationDate = dateFormat.parse(dateOfCreation);
                    } catch (ParseException e) {
                        System.out.println("Exception in parseDate: " + e.getMessage());
                    }
                }
                doc = new Document(docId, name, null, null, creationDate, thumbPath, categoryId);
            }
            c.close();
        }
        return doc;
    }

    /**
     * Performs the same delete as removeTemporaryDocument but does not report how many rows were
     * removed.
     */
    public static void deleteTemporaryDocument(long id){
        DatabaseManager dm = PathConfig.getCache();
        if(dm != null) {
            // The count of deleted rows is ignored, so a missing id passes silently.
            dm.deleteRows("TemporaryDocuments", "temporaryDocumentID = " + id);
        }
    }

}
