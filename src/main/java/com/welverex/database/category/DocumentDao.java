/*
 * Reads and writes rows of the Documents table through the DatabaseManager that
 * PathConfig.getCache() returns; each method fetches it anew, and the class keeps no state of its
 * own. Inserts and updates put one ContentValues into a one-element list for insertRows or
 * updateRows, and each update targets a single documentIDD. Reads turn cursor columns into
 * Document objects and parse dateOfCreation with the same "yyyy-MM-dd HH:mm:ss" pattern the
 * inserts write. Several queries left-join LocalStorage and dropboxStorage (and, when listing,
 * EconomicStorage) on documentId, and treat a null filePath or fullPath in the joined row as that
 * copy being absent. The cleanup methods walk such joins and delete Documents rows whose two path
 * columns match a fixed null pattern.
 */
package com.welverex.database.category;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.welverex.config.PathConfig;
import com.welverex.database.DatabaseManager;
import com.welverex.model.entity.Document;
import com.welverex.m.pending.DocumentLocation;
import com.welverex.util.RandomStringGenerator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

/**
 * Holds no fields, so every method depends only on its arguments and on whatever database
 * PathConfig.getCache() supplies at call time.
 */
public class DocumentDao {

    /**
     * Inserts a full Documents row and returns its new row id; the result stays -1 when the cache
     * is null, when insertRows returns null, or when it reports -1 for the row.
     */
    static public long insertDocument(String documentName, String description, Date dateOfCreation, String thumbPath, long documentCategoryId){

        DatabaseManager db = PathConfig.getCache();
        long insertedRowId = -1;

        // Cuts the name at the last dot, so "scan.page.pdf" becomes "scan.page"; this runs before
        // the null check, and a name without a dot makes lastIndexOf return -1, so substring
        // throws StringIndexOutOfBoundsException.
        String documentNameWithoutExtension = documentName.substring(0, documentName.lastIndexOf("."));

        // The stored text uses the same pattern the read methods parse with; its fixed-width,
        // zero-padded fields also make ORDER BY on this text sort in time order.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        if (db!=null) {

            ContentValues values = new ContentValues();
            LinkedList<ContentValues> list = new LinkedList<ContentValues>();

            values.put("documentName", documentName);
            values.put("dateOfCreation", simpleDateFormat.format(dateOfCreation));
            values.put("fileThumbPath", thumbPath);
            values.put("documentCategory", documentCategoryId);
            values.put("documentNameWithoutExtension", documentNameWithoutExtension);
            values.put("documentDescription", description);
            list.add(values);

            // insertRows gets a list holding one entry, so only the first element of the returned
            // array is checked.
            long[] rows = db.insertRows("Documents", list);
            if (rows != null && rows[0] != -1) {
                insertedRowId = rows[0];
            }
        }

        return insertedRowId;
    }

    /**
     * Same insert as insertDocument, minus fileThumbPath and documentDescription, which this call
     * leaves unset; it has the same -1 result rules and throws the same way on a dotless name.
     */
    static public long insertDocumentMetadata(String documentName, Date dateOfCreation, long documentCategoryId){

        DatabaseManager db = PathConfig.getCache();
        long insertedRowId = -1;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String documentNameWithoutExtension = documentName.substring(0, documentName.lastIndexOf("."));

        if (db!=null) {

            ContentValues values = new ContentValues();
            LinkedList<ContentValues> list = new LinkedList<ContentValues>();

            values.put("documentName", documentName);
            values.put("dateOfCreation", simpleDateFormat.format(dateOfCreation));
            values.put("documentCategory", documentCategoryId);
            values.put("documentNameWithoutExtension", documentNameWithoutExtension);
            list.add(values);

            long[] rows = db.insertRows("Documents", list);
            if (rows != null && rows[0] != -1) {
                insertedRowId = rows[0];
            }
        }
        return insertedRowId;
    }




    /** Retrieve the entry from database given the document name */

    static public Document getDocumentByName(String documentName) {

        // Returns null when the cache is null or no row has this exact name; when several rows
        // share the name, only the first one the cursor returns is used.
        DatabaseManager db = PathConfig.getCache();
        Document document = null;

        if (db != null) {

            // sqlEscapeString wraps the value in single quotes and doubles any quote inside it;
            // String.valueOf turns a null name into the text "null", so a null argument matches a
            // row literally named "null" rather than failing.
            Cursor cursor = db.query("Documents", null, "documentName = " + DatabaseUtils.sqlEscapeString(String.valueOf(documentName)));
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                long id = cursor.getLong(cursor.getColumnIndex("documentIDD"));
                String name = cursor.getString(cursor.getColumnIndex("documentName"));
                String description = cursor.getString(cursor.getColumnIndex("documentDescription"));
                String filePath = cursor.getString(cursor.getColumnIndex("filePath"));
                String fileThumbPath = cursor.getString(cursor.getColumnIndex("fileThumbPath"));
                String documentNameWithoutExtension = cursor.getString(cursor.getColumnIndex("documentNameWithoutExtension"));
                // The creation date is passed as null here; this lookup neither reads nor parses
                // dateOfCreation.
                document = new Document(id, name, documentNameWithoutExtension, null, description, filePath, fileThumbPath);
            }
            cursor.close();
        }
        return document;
    }

    /**
     * Draws random strings of the given length until one matches no existing filePath in
     * Documents, running one query per attempt; it returns null without trying when the cache is
     * null.
     */
    static public String generateUniqueFilePath(int size) {

        DatabaseManager db = PathConfig.getCache();
        String uniqueString = null;
        RandomStringGenerator generator = new RandomStringGenerator(size);

        if (db != null) {
            Boolean uniqueStringFound = false;

            // The loop ends only when a candidate finds no match, so it runs once per collision;
            // the more paths already stored, the more attempts a small size may take.
            while (!uniqueStringFound) {

                String tempString = generator.nextString();
                // The candidate goes into the clause inside double quotes without escaping.
                Cursor cursor = db.query("Documents", new String[]{"filePath"}, "filePath = \"" + tempString + "\"");

                if (cursor.getCount() == 0) {
                    /** There is no file with that path in our database, we can use this fileName */
                    uniqueString = tempString;
                    uniqueStringFound = true;
                }
                cursor.close();
            }
        }
        return uniqueString;
    }

    /**
     * Lists every document, newest first, and flags for each whether its joined row carries a
     * filePath and a fullPath.
     */
    static public ArrayList<Document> getAllDocuments() {

        ArrayList<Document> allDocuments = new ArrayList<Document>();
        DatabaseManager db = PathConfig.getCache();

        /** Query Existing Documents */
        String query = "SELECT DISTINCT * FROM Documents " +
                "LEFT OUTER JOIN LocalStorage ON Documents.documentIDD= LocalStorage.documentId " +
                "LEFT OUTER JOIN dropboxStorage ON Documents.documentIDD= dropboxStorage.documentId " +
                "LEFT OUTER JOIN EconomicStorage ON Documents.documentIDD= EconomicStorage.documentId " +
                "ORDER BY dateOfCreation DESC";

        Cursor cursor = db.rawQuery(query);

        // An empty table gives an empty list, after a debug log line.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                // SELECT * across the joins returns several documentId columns, but documentIDD
                // exists only on Documents, so getColumnIndex finds a single column.
                long documentIDD = cursor.getLong(cursor.getColumnIndex("documentIDD"));
                String documentName = cursor.getString(cursor.getColumnIndex("documentName"));
                String dateOfCreationString = cursor.getString(cursor.getColumnIndex("dateOfCreation"));
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String fileThumbPath = cursor.getString(cursor.getColumnIndex("fileThumbPath"));
                String filePath = cursor.getString(cursor.getColumnIndex("filePath"));
                String fullPath = cursor.getString(cursor.getColumnIndex("fullPath"));

                int isFileUploading = cursor.getInt(cursor.getColumnIndex("isFileUploading"));
                int isFileDownloading = cursor.getInt(cursor.getColumnIndex("isFileDownloading"));

                long documentCategory = cursor.getLong(cursor.getColumnIndex("documentCategory"));
                String documentNameWithoutExtension = cursor.getString(cursor.getColumnIndex("documentNameWithoutExtension"));
                // A zero value sets the economic flag to false in setEconomic below; a nonzero
                // dropboxStorageRowId sets it to true.
                long dropboxStorageRowId = cursor.getLong(cursor.getColumnIndex("dropboxStorageRowId"));

                // A date that fails to parse is printed and left null; the document is still added
                // to the list.
                Date dateOfCreation = null;
                if (dateOfCreationString != null) {
                    try {
                        dateOfCreation = simpleDateFormat.parse(dateOfCreationString);
                    } catch (ParseException e) {
                        System.out.println("Exception in parseDate: " + e.getMessage());
                    }
                }
                // The two path columns become booleans: a joined row with filePath set and
                // fullPath null yields true then false.
                Document newItem = new Document(documentIDD, documentName, documentNameWithoutExtension, dateOfCreation, fileThumbPath, documentCategory, filePath != null, fullPath != null, isFileUploading, isFileDownloading);
                newItem.setEconomic(dropboxStorageRowId != 0);
                allDocuments.add(newItem);
                cursor.moveToNext();
            }

        } else {
            Log.d("SQL", "\tIT IS EMPTY");
        }
        cursor.close();
        return allDocuments;
    }


    /**
     * Sets isFileUploading for one document; nothing is returned, so an unknown id or a null cache
     * goes unnoticed, and the list readers return this int unchanged.
     */
    static public void setUploadingStatus(int status, long documentIDD) {

        DatabaseManager db = PathConfig.getCache();

        if (db != null) {
            ContentValues values = new ContentValues();
            LinkedList<ContentValues> list = new LinkedList<ContentValues>();
            LinkedList<String> whereClauses = new LinkedList<String>();

            values.put("isFileUploading", status);
            list.add(values);
            // The id is written inside double quotes in the clause text, the same form the other
            // update and delete methods use.
            whereClauses.add("documentIDD= \"" + documentIDD + "\"");

            db.updateRows("Documents", list, whereClauses);
        }
    }


    /**
     * Moves a document to another category; getDocumentsByCategory finds it there only after this
     * update.
     */
    static public void setDocumentCategory(long documentCategoryId, long documentIDD) {

        DatabaseManager db = PathConfig.getCache();

        if (db != null) {
            ContentValues values = new ContentValues();
            LinkedList<ContentValues> list = new LinkedList<ContentValues>();
            LinkedList<String> whereClauses = new LinkedList<String>();

            values.put("documentCategory", documentCategoryId);
            list.add(values);
            whereClauses.add("documentIDD= \"" + documentIDD + "\"");

            db.updateRows("Documents", list, whereClauses);
        }
    }

    /**
     * Replaces the description of one document; a null description is stored in the column like
     * any other value.
     */
    static public void setDocumentDescription(long documentIDD, String documentDescription) {

        DatabaseManager db = PathConfig.getCache();

        if (db != null) {
            ContentValues values = new ContentValues();
            LinkedList<ContentValues> list = new LinkedList<ContentValues>();
            LinkedList<String> whereClauses = new LinkedList<String>();

            values.put("documentDescription", documentDescription);
            list.add(values);
            whereClauses.add("documentIDD= \"" + documentIDD + "\"");

            db.updateRows("Documents", list, whereClauses);
        }
    }


    /**
     * Updates documentName and documentNameWithoutExtension together so the two stay consistent;
     * as in insertDocument, a name without a dot throws before the database is touched.
     */
    static public void renameDocument(String documentName, long documentIDD) {

        DatabaseManager db = PathConfig.getCache();

        // For "report.final.docx" the stored stem is "report.final", because only the last
        // extension is removed.
        String documentNameWithoutExtension = documentName.substring(0, documentName.lastIndexOf("."));

        if (db != null) {
            ContentValues values = new ContentValues();
            LinkedList<ContentValues> list = new LinkedList<ContentValues>();
            LinkedList<String> whereClauses = new LinkedList<String>();

            values.put("documentName", documentName);
            values.put("documentNameWithoutExtension", documentNameWithoutExtension);
            list.add(values);
            whereClauses.add("documentIDD= \"" + documentIDD + "\"");

            db.updateRows("Documents", list, whereClauses);
        }
    }


    /**
     * Deletes the Documents row with this id and returns true only when
     * exactly one row was removed; an unknown id or an unavailable database gives false.
     */
    static public boolean removeDocument(long documentIDD) {

        DatabaseManager db = PathConfig.getCache();
        Boolean deleteStatus = false;

        if (db != null) {
            int changedRows = db.deleteRows("Documents", "documentIDD= \"" + documentIDD + "\"");
            // Any count other than 1 leaves the result false; an unknown id gives 0.
            if (changedRows == 1)
                deleteStatus = true;
        }
        return deleteStatus;
    }


    /**
     * Returns a document only when exactly one row has this id; zero rows, or a null cache, give
     * null.
     */
    static public Document getDocumentById(long documentIDD) {

        DatabaseManager db = PathConfig.getCache();
        Document document = null;

        if (db != null) {

            Cursor cursor = db.query("Documents", null, "documentIDD = \"" + documentIDD + "\"");
            if (cursor.getCount() == 1) {
                cursor.moveToFirst();

                long id = cursor.getLong(cursor.getColumnIndex("documentIDD"));
                String name = cursor.getString(cursor.getColumnIndex("documentName"));
                String description = cursor.getString(cursor.getColumnIndex("documentDescription"));
                String dateOfCreationString = cursor.getString(cursor.getColumnIndex("dateOfCreation"));
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String fileThumbPath = cursor.getString(cursor.getColumnIndex("fileThumbPath"));
                long documentCategory = cursor.getLong(cursor.getColumnIndex("documentCategory"));
                String documentNameWithoutExtension = cursor.getString(cursor.getColumnIndex("documentNameWithoutExtension"));
                /** parse the date of creation */
                Date dateOfCreation = null;
                if (dateOfCreationString != null) {
                    try {
                        dateOfCreation = simpleDateFormat.parse(dateOfCreationString);
                    } catch (ParseException e) {
                        System.out.println("Exception in parseDate: " + e.getMessage());
                    }
                }
                // Uses the seven-argument Document constructor with description, date, thumbnail
                // and category; file paths and transfer flags are not read here.
                document = new Document(id, name, description, documentNameWithoutExtension, dateOfCreation, fileThumbPath, documentCategory);
            }
            cursor.close();
        }
        return document;
    }

    /**
     * Finds a document by name within one category; the name is escaped but compared with LIKE, so
     * '%' and '_' in it act as wildcards, and SQLite matches ASCII letters without regard to case.
     */
    static public Document getDocumentByNameAndCategory(String documentName, long documentCategoryId) {

        DatabaseManager db = PathConfig.getCache();
        Document document = null;

        String query = "SELECT * FROM Documents WHERE Documents.documentName like " + DatabaseUtils.sqlEscapeString(String.valueOf(documentName)) + " " +
                "AND Documents.documentCategory = " + documentCategoryId;

        Cursor cursor = db.rawQuery(query);
        if (cursor.getCount() > 0) {

            cursor.moveToFirst();

            // Every matching row is visited and each overwrites document, so when several rows
            // match, the last row the cursor returns is the one kept.
            while (!cursor.isAfterLast()) {
                long id = cursor.getLong(cursor.getColumnIndex("documentIDD"));
                String name = cursor.getString(cursor.getColumnIndex("documentName"));
                String description = cursor.getString(cursor.getColumnIndex("documentDescription"));
                String dateOfCreationString = cursor.getString(cursor.getColumnIndex("dateOfCreation"));
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String fileThumbPath = cursor.getString(cursor.getColumnIndex("fileThumbPath"));
                String documentNameWithoutExtension = cursor.getString(cursor.getColumnIndex("documentNameWithoutExtension"));

                /** parse the date of creation */
                Date dateOfCreation = null;
                if (dateOfCreationString != null) {
                    try {
                        dateOfCreation = simpleDateFormat.parse(dateOfCreationString);
                    } catch (ParseException e) {
                        System.out.println("Exception in parseDate: " + e.getMessage());
                    }
                }

                Log.d("SQL", "\t file " + name + " was found in localDb");
                // The category passed in is the caller's argument, not a value read from the row;
                // the WHERE clause makes the two equal.
                document = new Document(id, name, description, documentNameWithoutExtension, dateOfCreation, fileThumbPath, documentCategoryId);

                cursor.moveToNext();
            }
            cursor.close();
            return document;
        }
        cursor.close();
        Log.d("SQL", "\t file " + documentName + " is not in localDb");
        return null;

    }

    /**
     * Deletes every document whose joined row has a filePath but no fullPath.
     * removeDocumentsWithoutFilePath deletes the opposite pattern, and removeDocumentWithoutPaths
     * deletes a single id only when both are null.
     */
    static public void removeStaleDocuments() {

        DatabaseManager db = PathConfig.getCache();

        String query = "SELECT * FROM Documents " +
                "LEFT OUTER JOIN dropboxStorage ON Documents.documentIDD= dropboxStorage.documentId " +
                "LEFT OUTER JOIN LocalStorage ON Documents.documentIDD= LocalStorage.documentId";

        Cursor cursor = db.rawQuery(query);
        if (cursor.getCount() > 0) {

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                long documentId = cursor.getLong(cursor.getColumnIndex("documentIDD"));
                String filePath = cursor.getString(cursor.getColumnIndex("filePath"));
                String fullPath = cursor.getString(cursor.getColumnIndex("fullPath"));

                // filePath "abc" with fullPath null is deleted; both set, or filePath null, keeps
                // the row.
                if (filePath != null && fullPath == null) {
                    // Rows are deleted while the cursor is still being walked; each deletion
                    // targets one id and does not change the loop.
                    db.deleteRows("Documents","documentIDD= \""+documentId+"\"");
                }

                cursor.moveToNext();
            }

        } else {
            Log.d("SQL", "\t no path for document found in dataBase");

        }
        cursor.close();

    }

    /**
     * Sets isFileDownloading for one document, mirroring setUploadingStatus; the status int is
     * stored unchanged.
     */
    static public void setDownloadingStatus(int status, long documentIDD) {

        DatabaseManager db = PathConfig.getCache();

        if (db != null) {
            ContentValues values = new ContentValues();
            LinkedList<ContentValues> list = new LinkedList<ContentValues>();
            LinkedList<String> whereClauses = new LinkedList<String>();

            values.put("isFileDownloading", status);
            list.add(values);
            whereClauses.add("documentIDD= \"" + documentIDD + "\"");

            db.updateRows("Documents", list, whereClauses);
        }
    }


    /**
     * Returns where a document's file lies, or null when no joined row has any path.
     */
    static public DocumentLocation getDocumentLocation(long documentIDD) {

        String name;
        String fullPath;
        String filePath;
        DocumentLocation location = null;

        String query = "SELECT * FROM Documents " +
                "LEFT OUTER JOIN dropboxStorage ON Documents.documentIDD= dropboxStorage.documentId " +
                "LEFT OUTER JOIN LocalStorage ON Documents.documentIDD= LocalStorage.documentId " +
                "WHERE Documents.documentIDD = \"" + documentIDD + "\"";

        Cursor cursor = PathConfig.getCache().rawQuery(query);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            // Every joined row is visited and location is overwritten each time a row has a path,
            // so with several joined rows the last one with a path decides the result.
            while (!cursor.isAfterLast()) {
                name = cursor.getString(cursor.getColumnIndex("documentName"));
                filePath = cursor.getString(cursor.getColumnIndex("filePath"));
                fullPath = cursor.getString(cursor.getColumnIndex("fullPath"));

                /** a full path takes precedence over a file path */
                if (fullPath != null) {
                    // The leading integer arguments, 54 here and 55 below, differ between the
                    // fullPath case and the filePath case.
                    location = new DocumentLocation(54, fullPath, name);
                } else if (filePath != null) {
                    location = new DocumentLocation(55, filePath, name);
                }

                cursor.moveToNext();
            }

        }
        else {
            Log.d("SQL", "\t no path for document found in dataBase");
        }
        cursor.close();
        return location;
    }

    /**
     * Deletes every document whose joined row has a fullPath but no filePath: fullPath "x" with
     * filePath null is removed, and both set is kept.
     */
    static public void removeDocumentsWithoutFilePath() {
        DatabaseManager db = PathConfig.getCache();

        String query = "SELECT * FROM Documents " +
                "LEFT OUTER JOIN dropboxStorage ON Documents.documentIDD= dropboxStorage.documentId " +
                "LEFT OUTER JOIN LocalStorage ON Documents.documentIDD= LocalStorage.documentId";

        Cursor cursor = db.rawQuery(query);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                long documentId = cursor.getLong(cursor.getColumnIndex("documentIDD"));
                String filePath = cursor.getString(cursor.getColumnIndex("filePath"));
                String fullPath = cursor.getString(cursor.getColumnIndex("fullPath"));
                if (fullPath != null && filePath == null) {
                    db.deleteRows("Documents", "documentIDD= \"" + documentId + "\"");
                }
                cursor.moveToNext();
            }
        } else {
            Log.d("SQL", "\t no path for document found in dataBase");

        }
        cursor.close();
    }


    /**
     * Despite the broad join, this returns only documents whose joined row has both filePath and
     * fullPath set; the query has no ORDER BY, so the order of the results is not fixed.
     */
    static public ArrayList<Document> getDocumentsWithLocalCopies() {

        DatabaseManager db = PathConfig.getCache();
        ArrayList<Document> documents = new ArrayList<Document>();

        String query = "SELECT DISTINCT * FROM Documents " +
                "LEFT OUTER JOIN LocalStorage ON Documents.documentIDD= LocalStorage.documentId " +
                "LEFT OUTER JOIN dropboxStorage ON Documents.documentIDD= dropboxStorage.documentId";

        Cursor cursor = db.rawQuery(query);
        if (cursor.getCount() > 0) {

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                long id = cursor.getLong(cursor.getColumnIndex("documentIDD"));
                String name = cursor.getString(cursor.getColumnIndex("documentName"));
                String description = cursor.getString(cursor.getColumnIndex("documentDescription"));
                String dateOfCreationString = cursor.getString(cursor.getColumnIndex("dateOfCreation"));
                String filePath = cursor.getString(cursor.getColumnIndex("filePath"));
                String fullPath = cursor.getString(cursor.getColumnIndex("fullPath"));
                String fileThumbPath = cursor.getString(cursor.getColumnIndex("fileThumbPath"));
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                long documentCategory = cursor.getLong(cursor.getColumnIndex("documentCategory"));
                String documentNameWithoutExtension = cursor.getString(cursor.getColumnIndex("documentNameWithoutExtension"));

                /** parse the date of creation */
                Date dateOfCreation = null;
                if (dateOfCreationString != null) {
                    try {
                        dateOfCreation = simpleDateFormat.parse(dateOfCreationString);
                    } catch (ParseException e) {
                        System.out.println("Exception in parseDate: " + e.getMessage());
                    }
                }

                // A document with just one of the two paths is read and parsed, then skipped.
                if (filePath != null && fullPath != null) {
                    documents.add(new Document(id, name, description, documentNameWithoutExtension, dateOfCreation, fileThumbPath, documentCategory));
                }

                cursor.moveToNext();
            }
        } else {
            Log.d("SQL", "\t localAnddropbox files empty");

        }
        cursor.close();
        return documents;
    }


    /**
     * Same listing as getAllDocuments, limited to one category and sorted newest first; an unknown
     * category gives an empty list.
     */
    static public ArrayList<Document> getDocumentsByCategory(long categoryId) {

        ArrayList<Document> allDocuments = new ArrayList<Document>();
        DatabaseManager db = PathConfig.getCache();

        String query = "SELECT DISTINCT * FROM Documents " +
                "LEFT OUTER JOIN LocalStorage ON Documents.documentIDD = LocalStorage.documentId " +
                "LEFT OUTER JOIN dropboxStorage ON Documents.documentIDD = dropboxStorage.documentId " +
                "LEFT OUTER JOIN EconomicStorage ON Documents.documentIDD= EconomicStorage.documentId " +
                "WHERE Documents.documentCategory = \"" + categoryId + "\" ORDER BY dateOfCreation DESC";

        Cursor cursor = db.rawQuery(query);
        if (cursor.getCount() > 0) {

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                long documentIDD = cursor.getLong(cursor.getColumnIndex("documentIDD"));
                String documentName = cursor.getString(cursor.getColumnIndex("documentName"));
                String dateOfCreationString = cursor.getString(cursor.getColumnIndex("dateOfCreation"));
                String fileThumbPath = cursor.getString(cursor.getColumnIndex("fileThumbPath"));
                String filePath = cursor.getString(cursor.getColumnIndex("filePath"));
                String fullPath = cursor.getString(cursor.getColumnIndex("fullPath"));

                int isFileUploading = cursor.getInt(cursor.getColumnIndex("isFileUploading"));
                int isFileDownloading = cursor.getInt(cursor.getColumnIndex("isFileDownloading"));

                String documentNameWithoutExtension = cursor.getString(cursor.getColumnIndex("documentNameWithoutExtension"));
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Read from dropboxStorageRowId as in getAllDocuments; a zero value gives
                // setEconomic(false).
                long rowId = cursor.getLong(cursor.getColumnIndex("dropboxStorageRowId"));

                /** parse the date of creation */
                Date dateOfCreation = null;
                if (dateOfCreationString != null) {
                    try {
                        dateOfCreation = simpleDateFormat.parse(dateOfCreationString);
                    } catch (ParseException e) {
                        System.out.println("Exception in parseDate: " + e.getMessage());
                    }
                }
                // The category stored on each Document is the argument, which the WHERE clause
                // makes equal to the row's own value.
                Document newItem = new Document(documentIDD, documentName, documentNameWithoutExtension, dateOfCreation, fileThumbPath, categoryId, filePath != null, fullPath != null, isFileUploading, isFileDownloading);
                newItem.setEconomic(rowId != 0);
                allDocuments.add(newItem);
                cursor.moveToNext();

            }
        } else {
            Log.d("SQL", "\t DOCUMENTS FOR CATEGORY EMPTY");

        }
        cursor.close();
        return allDocuments;
    }


    /**
     * Deletes every document in the category in one statement; the deleted count is discarded, and
     * nothing happens when the cache is null.
     */
    static public void deleteDocumentsByCategory(long documentCategoryId) {

        DatabaseManager db = PathConfig.getCache();

        if (db != null) {
            db.deleteRows("Documents", "documentCategory = " + documentCategoryId);
        }
    }


    /**
     * True when any joined row for this id has a non-null fullPath; an unknown id, or rows without
     * one, give false.
     */
    static public boolean hasLocalFullPath(long documentIDD) {
        boolean exists = false;
        String query = "SELECT * FROM Documents " +
                "LEFT OUTER JOIN dropboxStorage ON Documents.documentIDD = dropboxStorage.documentId " +
                "LEFT OUTER JOIN LocalStorage ON Documents.documentIDD= LocalStorage.documentId " +
                "WHERE Documents.documentIDD = " + documentIDD;
        Cursor cursor = PathConfig.getCache().rawQuery(query);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                String fullPath = cursor.getString(cursor.getColumnIndex("fullPath"));
                if (fullPath != null) {
                    exists = true;
                }
                cursor.moveToNext();
            }
        } else {
            Log.d("SQL", "\t no path for document found in dataBase");

        }

        cursor.close();
        return exists;
    }

    /**
     * Deletes the document when a joined row for this id has neither filePath nor fullPath; with
     * several joined rows, one such row is enough.
     */
    static public void removeDocumentWithoutPaths(long documentIDD) {

        String query = "SELECT * FROM Documents " +
                "LEFT OUTER JOIN dropboxStorage ON Documents.documentIDD = dropboxStorage.documentId " +
                "LEFT OUTER JOIN LocalStorage ON Documents.documentIDD= LocalStorage.documentId " +
                "WHERE Documents.documentIDD = " + documentIDD;

        DatabaseManager db = PathConfig.getCache();

        Cursor cursor = db.rawQuery(query);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String localPath = cursor.getString(cursor.getColumnIndex("filePath"));
                String fullPath = cursor.getString(cursor.getColumnIndex("fullPath"));
                if (fullPath == null && localPath == null) {
                    // The delete targets the whole Documents row by id, not just the joined row
                    // that triggered it.
                    db.deleteRows("Documents", "documentIDD= \"" + documentIDD + "\"");
                }
                cursor.moveToNext();
            }

        } else {
            Log.d("SQL", "\t no path for document found in dataBase");

        }
        cursor.close();
    }
}
