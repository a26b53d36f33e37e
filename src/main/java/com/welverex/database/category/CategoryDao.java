/*
 * Reads and writes rows of the Categories table (categoryID, categoryName, storageInfo) through
 * the shared DatabaseManager from PathConfig.getCache(), turning rows into Category objects. Most
 * methods return a default (-1, null, 0 or false) or do nothing when that manager is null.
 * getAllCategories and deleteTemporaryCategories call it without that check. A storageInfo of 2
 * marks the temporary categories that deleteTemporaryCategories removes.
 */
package com.welverex.database.category;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.welverex.config.PathConfig;
import com.welverex.database.DatabaseManager;
import com.welverex.model.entity.Category;

import java.util.ArrayList;
import java.util.LinkedList;

public class CategoryDao {

    /**
     * Returns the new row id, or -1 when the manager is null or the insert fails.
     */
    public static long insertCategory(String categoryName, int storageInfo){
		long insertResult = -1;
		DatabaseManager cache = PathConfig.getCache();
		if(cache != null){
			ContentValues categoryRow = new ContentValues();
			LinkedList<ContentValues> rows = new LinkedList<ContentValues>();

			categoryRow.put("categoryName", categoryName);
			categoryRow.put("storageInfo", storageInfo);
			rows.add(categoryRow);
			long []ids = cache.insertRows("Categories", rows);
			

			// Only one row is inserted, so ids has one slot, and -1 there means the insert failed.
			if(ids != null && ids[0] != -1){
				insertResult = ids[0];
			}
		}
		return insertResult;
	}
	
	public static Category getCategory(long categoryId){
		Category category = null;
		DatabaseManager cache = PathConfig.getCache();
		if(cache != null){
			Cursor cursor = cache.query("Categories", null, "categoryID = \""+categoryId +"\"");
			// Exactly one matching row is needed; none leaves the result null.
			if(cursor.getCount() == 1){
				cursor.moveToFirst();
				String categoryName = cursor.getString(cursor.getColumnIndex("categoryName"));
				int storageInfo = cursor.getInt(cursor.getColumnIndex("storageInfo"));
				category = new Category(categoryId, categoryName, storageInfo);
			}
			cursor.close();
		}
		return category;
	}
	
	public static ArrayList<Category> getAllCategories(String orderBy){
		ArrayList<Category> allCategories = new ArrayList<Category>();
		DatabaseManager cache = PathConfig.getCache();
		// orderBy is used as the ORDER BY clause, and null leaves the row order to SQLite.
		Cursor categoriesC = cache.queryOrdered("Categories", null, null, orderBy);
		Category cat;
		
		if(categoriesC.getCount() > 0){
			 categoriesC.moveToFirst();
			 while(!categoriesC.isAfterLast()){
				 long categoryID = categoriesC.getLong(categoriesC.getColumnIndex("categoryID"));
				 String categoryName = categoriesC.getString(categoriesC.getColumnIndex("categoryName"));
				 int storageInfo = categoriesC.getInt(categoriesC.getColumnIndex("storageInfo"));
				 cat = new Category(categoryID, categoryName, storageInfo);
				 allCategories.add(cat);
				 categoriesC.moveToNext();
			 }
		}
		else{
			Log.d("SQL", "\t CATEGORIES TABLE IS EMPTY");
		}
		categoriesC.close();
		return allCategories;
	}
	
	public static void deleteTemporaryCategories()
	{
		DatabaseManager cache = PathConfig.getCache();
		// Reads every row and filters on storageInfo in Java instead of in the where clause.
		Cursor categoriesC = cache.query("Categories", (String[])null, null);
		if(categoriesC.getCount() > 0){
			 categoriesC.moveToFirst();
			 while(!categoriesC.isAfterLast()){
				 long categoryId = categoriesC.getLong(categoriesC.getColumnIndex("categoryID"));
				 int storageInfo = categoriesC.getInt(categoriesC.getColumnIndex("storageInfo"));
				 // storage info 2 marks a temporary category
				 if(storageInfo == 2){
					 // Each temporary row is deleted on its own, by its id.
					 cache.deleteRows("Categories", ("categoryID= "+categoryId));
				 }
				 categoriesC.moveToNext();
			 }
		}
		else{
			Log.d("SQL", "\t no category found for remove");
		}
		categoriesC.close();
	}
	
	public static void updateStorageInfo(long categoryId, int updatedStorage)
	{
		DatabaseManager cache = PathConfig.getCache();
		if(cache != null){
			ContentValues categoryRow = new ContentValues();
			LinkedList<ContentValues> rows = new LinkedList<ContentValues>();
			LinkedList<String> whereStatements = new LinkedList<String>();
			
			// Only storageInfo is set, so the other columns keep their values.
			categoryRow.put("storageInfo", updatedStorage);
			rows.add(categoryRow);
			whereStatements.add("categoryID= \"" + categoryId + "\"");
			cache.updateRows("Categories", rows, whereStatements);
		}
	}
	
	public static void renameCategory(long categoryId, String newName)
	{
		DatabaseManager cache = PathConfig.getCache();
		if(cache != null){
			ContentValues categoryRow = new ContentValues();
			LinkedList<ContentValues> rows = new LinkedList<ContentValues>();
			LinkedList<String> whereStatements = new LinkedList<String>();
			
			categoryRow.put("categoryName", newName);
			rows.add(categoryRow);
			// Only the name changes; the id and storageInfo stay the same.
			whereStatements.add("categoryID = " + categoryId);
			cache.updateRows("Categories", rows, whereStatements);
		}
	}
	
	public static Category getCategoryByName(String categoryName){

		Category category = null;
		DatabaseManager dataCache = PathConfig.getCache();
		if(dataCache != null){
			// sqlEscapeString wraps the name in single quotes and doubles any quote inside, so a
			// name like O'Brien matches as written.
			Cursor cursor = dataCache.query("Categories", null, "categoryName = "+ DatabaseUtils.sqlEscapeString(String.valueOf(categoryName)));
		
			// A name stored twice gives a count of 2 and so a null result.
			if(cursor.getCount() == 1){
				cursor.moveToFirst();
				long categoryID = cursor.getLong(cursor.getColumnIndex("categoryID"));
				String categoryN = cursor.getString(cursor.getColumnIndex("categoryName"));
				int storageInfo = cursor.getInt(cursor.getColumnIndex("storageInfo"));
				category = new Category(categoryID, categoryN, storageInfo);
			}
			cursor.close();
		}
		return category;
	}
	
	public static void deleteCategory(long categoryId){
		DatabaseManager cache = PathConfig.getCache();
		if(cache != null){
			cache.deleteRows("Categories", ("categoryID= \""+categoryId+"\""));
		}
	}
	
	public static int getStorageInfo(long categoryId){
		// 0 comes back when the manager is null or no single row matches, and is the same value as
		// a stored 0.
		int storageInfo = 0;
		DatabaseManager cache = PathConfig.getCache();
		if(cache != null){
			Cursor cursor = cache.query("Categories", null, "categoryID = "+categoryId);
			if(cursor.getCount() == 1){
				cursor.moveToFirst();
				cursor.getString(cursor.getColumnIndex("categoryName"));
				storageInfo = cursor.getInt(cursor.getColumnIndex("storageInfo"));
			}
			cursor.close();
		}
		return storageInfo;
	}
	
	public static boolean categoryExists(String categoryName){
		DatabaseManager cache = PathConfig.getCache();
		if(cache != null){
			// SQLite LIKE ignores ASCII case and treats % and _ as wildcards, so "work" also
			// matches a category named "Work".
			Cursor cursor = cache.query("Categories", null, "categoryName like "+DatabaseUtils.sqlEscapeString(String.valueOf(categoryName)));
			if(cache != null){
				if(cursor.getCount() > 0){
					 cursor.moveToFirst();
					 cursor.close();
					 return true;
				}
				else{
					cursor.close();
					return false;
				}
			}
		}
		return false;
	}
}
