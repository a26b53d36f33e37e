package com.welverex.database.category;

import android.content.ContentValues;
import android.database.Cursor;

import com.welverex.config.PathConfig;
import com.welverex.database.DatabaseManager;
import com.welverex.model.entity.Page;
import com.welverex.util.RandomStringGenerator;

import java.util.LinkedList;

/**
 * 
 * DAO for Page objects queries
 * 
 *
 */
public class PageDao {
	
	/*##### Public methods #####*/
	
	/**
	 * Create relation Page<-->Document in database and order pages
	 * @param documentID - id of document the page belongs to
	 * @param pageID - id of page to update
	 * @return given pageID
	 */
	public static long setPageDocument(long documentID, long pageID) {
		// If no database is available nothing is written and pageID is still returned, so the
		// caller cannot tell from the result whether the link was stored.
		DatabaseManager db = PathConfig.getCache();
		
		if(db == null )	{
			return pageID;
		}
		
		Cursor cursor = db.query("ScannedPages", 
				new String[]{"pageID" }, 
				"documentID = \"" + documentID + "\"");
		
		// The new page number is the count of rows already attached to the document, so numbering
		// starts at 0: a document holding 3 pages gives the next page pageNumber 3.
		int amount = cursor.getCount();
		cursor.close();
		
		ContentValues values = new ContentValues();
		LinkedList<ContentValues> list = new LinkedList<ContentValues>();
		
		values.put("documentID", documentID);
		values.put("pageNumber", amount);
		list.add(values);
		
		LinkedList<String> whereList = new LinkedList<String>();
		whereList.add("pageID= \"" + pageID + "\"");
		db.updateRows("ScannedPages", list, whereList);
		return pageID;
	}
	
	/**
	 * This functions inserts new page to database
	 * @param documentID - id of document the page belongs to
	 * @param fullFilePath - path of full image
	 * @param thumbnailFilePath - path of thumbnail
	 * @param processedFilePath - path of processed image
	 * @return id of inserted page or -1 if it was not inserted
	 */
	public static long insertPage (long documentID, String fullFilePath, String thumbnailFilePath,
			String processedFilePath) {
		// Stays -1 when there is no database or the insert does not return a row id.
		long pageID = -1;
		
		DatabaseManager db = PathConfig.getCache();
		if(db == null )	{
			return pageID;
		}
		
		Cursor cursor = db.query("ScannedPages", 
				new String[]{"pageID" }, 
				"documentID = \"" + documentID + "\"");
		
		// Same 0-based numbering as setPageDocument: the first page of a document gets 0 and the
		// fourth gets 3.
		int amount = cursor.getCount();
		cursor.close();
		
		ContentValues values = new ContentValues();
		LinkedList<ContentValues> list = new LinkedList<ContentValues>();
		
		values.put("documentID", documentID);
		values.put("fullFilePath", fullFilePath);
		values.put("thumbnailFilePath",thumbnailFilePath);
		values.put("processedFilePath", processedFilePath);
		values.put("pageNumber", amount);
		list.add(values);
		
		long[] ids = db.insertRows("ScannedPages", list);
		
		// Exactly one row is inserted, so only the first returned id is relevant.
		if(ids != null && ids[0] != -1 ) {
			pageID = ids[0];
		}

		return pageID;
	}
	

	/**
	 * Returns page with given pageID
	 * @param pageID - id of page
	 * @return page or null if not found
	 */
	public static Page getPage(Long pageID) {
		Page page = null;
		
		DatabaseManager db = PathConfig.getCache();
		if(db == null ) {
			return page;
		}
		
		Cursor cursor = db.query("ScannedPages", null,
				"pageID = \"" + pageID + "\"");
		// Any count other than exactly one, including duplicate pageIDs, leaves the result null.
		if (cursor.getCount() == 1) {
			cursor.moveToFirst();
			
			long id = cursor.getLong(cursor.getColumnIndex("pageID"));
			long docID = cursor.getLong(cursor.getColumnIndex("documentID"));
			String fullFilePath = cursor.getString(cursor.getColumnIndex("fullFilePath"));
			String thumbnailFilePath = cursor.getString(cursor.getColumnIndex("thumbnailFilePath"));
			String processedFilePath = cursor.getString(cursor.getColumnIndex("processedFilePath"));
			page = new Page(id,docID,fullFilePath,thumbnailFilePath,processedFilePath);
		}
		
		cursor.close();
		return page;
	}
	

	/**
	 * This functions checks in database for unique path of the file and returns generated filePath
	 * @param nChars - parameter for the random string generator
	 * @return generated filePath that is unique in database
	 */
	public static String generateUniqueFilePath (int nChars) {
		String filePath = null;

		DatabaseManager db = PathConfig.getCache();
		// The generator is created before the database check, but with no database the method
		// returns null without drawing a string.
		RandomStringGenerator rand = new RandomStringGenerator(nChars);
		
		if(db == null ) {
			return filePath;
		}
		
		Boolean isNotUnique = false;
		// Keeps drawing random strings until one matches no stored fullFilePath; thumbnail and
		// processed paths are not checked.
		while(!isNotUnique)
		{
			filePath = rand.nextString();
			Cursor cursor = db.query("ScannedPages", new String[]{"fullFilePath" }, 
					"fullFilePath= \"" + filePath + "\"");		
			
			if(!cursor.moveToFirst())
				isNotUnique = true;

			cursor.close();
		}

		return filePath;
	}
	
	/**
	 * This method updates page number in database
	 * @param pageNumber - new page number to update
	 * @param pageID - id of page to update page number of
	 */
	public static void setPageNumber (int pageNumber, long pageID) {
		DatabaseManager db = PathConfig.getCache();
		
		if(db == null ) {
			return;
		}
		
		ContentValues values = new ContentValues();
		LinkedList<ContentValues> list = new LinkedList<ContentValues>();
		LinkedList<String> whereList = new LinkedList<String>();
		
		values.put("pageNumber", pageNumber);
		list.add(values);
		whereList.add("pageID= \"" + pageID + "\"");
		// Other pages of the document are not renumbered, so keeping page numbers distinct and
		// gap-free is up to the caller.
		db.updateRows("ScannedPages", list, whereList);
	}

	/**
	 * This function updates filePath of the page in database
	 * @param filePath - new filepath for given page
	 * @param pageID - id of page that we want to update
	 */
	public static void setFullFilePath (String filePath, long pageID) {
		DatabaseManager db = PathConfig.getCache();
		
		if(db == null ) {
			return;
		}
		
		ContentValues values = new ContentValues();
		LinkedList<ContentValues> list = new LinkedList<ContentValues>();
		LinkedList<String> whereList = new LinkedList<String>();
		
		values.put("fullFilePath", filePath);
		list.add(values);
		whereList.add("pageID= \"" + pageID + "\"");
		db.updateRows("ScannedPages", list, whereList);	
	}
	
	/**
	 * This functions deletes page from database
	 * @param id - id of page to delete
	 * @return true if exactly one page was deleted from database
	 */
	public static boolean deletePage (long id) {
		boolean success = false;
		
		DatabaseManager db = PathConfig.getCache();
		if(db == null ) {
			return success;
		}
		
		// Only a delete count of exactly 1 counts as success; 0 or several removed rows both give
		// false.
		if(db.deleteRows("ScannedPages", "pageID= \"" + id + "\"") == 1)
			success = true;
		
		return success;
	}

	/**
	 * Returns all pages for given documentID
	 * @param documentID - id of document
	 * @return pages ordered by page number, or null if there are none
	 */
	public static LinkedList<Page> getPagesForDocument(long documentID) {
		
		LinkedList<Page> result = null;
		
		DatabaseManager db = PathConfig.getCache();
		if(db == null )	{
			return result;
		}
		// Sorted ascending by page number
		Cursor cursor = db.queryOrdered("ScannedPages", null, "documentID = \"" + documentID + "\"", "pageNumber ASC");
		
		// A document without pages returns null rather than an empty list, so callers must check
		// for null.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			result = new LinkedList<Page>();
			
			// Pages are added in ascending pageNumber order, so list position follows page order.
			while (cursor.isAfterLast() == false) {
				long id = cursor.getLong(cursor.getColumnIndex("pageID"));
				long docID = cursor.getLong(cursor.getColumnIndex("documentID"));
				String fullFilePath = cursor.getString(cursor.getColumnIndex("fullFilePath"));
				String thumbnailFilePath = cursor.getString(cursor.getColumnIndex("thumbnailFilePath"));
				String processedFilePath = cursor.getString(cursor.getColumnIndex("processedFilePath"));
				result.add(new Page(id,docID,fullFilePath,thumbnailFilePath,processedFilePath));
				cursor.moveToNext();
			}
		}
		cursor.close();
		return result;
	}

	// modification of page
	/**
	 * This method updates page thumbnail path in database
	 * @param filePath - new path
	 * @param pageID - id of page to update thumbnail path
	 */
	public static void setThumbnailFilePath (String filePath, long pageID) {
		DatabaseManager db = PathConfig.getCache();
		
		if(db == null ) {
			return;
		}
		
		ContentValues values = new ContentValues();
		LinkedList<ContentValues> list = new LinkedList<ContentValues>();
		LinkedList<String> whereList = new LinkedList<String>();
		values.put("thumbnailFilePath", filePath);
		list.add(values);

		whereList.add("pageID= \"" + pageID + "\"");
		db.updateRows("ScannedPages", list, whereList);		
	}
	
	/**
	 * This method updates page processed path in database
	 * @param filePath - new path
	 * @param pageID - id of page to update processed path
	 */
	public static void setProcessedFilePath (String filePath, long pageID) {
		DatabaseManager db = PathConfig.getCache();
		
		if(db == null ) {
			return;
		}
		
		ContentValues values = new ContentValues();
		LinkedList<ContentValues> list = new LinkedList<ContentValues>();
		LinkedList<String> whereList = new LinkedList<String>();
		values.put("processedFilePath", filePath);
		list.add(values);

		whereList.add("pageID= \"" + pageID + "\"");
		db.updateRows("ScannedPages", list, whereList);		
	}
}
