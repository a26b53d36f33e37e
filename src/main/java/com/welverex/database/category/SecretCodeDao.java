package com.welverex.database.category;

import android.content.ContentValues;
import android.database.Cursor;

import com.welverex.config.PathConfig;
import com.welverex.database.DatabaseManager;

import java.util.LinkedList;

/**
 * Static lookups on SecretCodeTable keyed by secretCodeProviderId. Readers return null or false
 * when there is no database or no matching row.
 */
public class SecretCodeDao {
	/*##### Public methods #####*/

	/**
	 * Returns secret code for service provider
	 * @param providerID
	 * @return String with secret code
	 */
	public static String getSecretCode(long providerID) {
		DatabaseManager db = PathConfig.getCache();
		if(db != null ) {
			
			Cursor cursor = db.query("SecretCodeTable",
					new String[]{"secretCodeSecretCode" }, 
					"secretCodeProviderId = \"" + providerID+ "\"");
			
			// Only the first matching row is read.
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				String code = cursor.getString(cursor.getColumnIndex("secretCodeSecretCode"));
				cursor.close();
				return code;
			}
			cursor.close();
		}
		return null;
	}
	
	/**
	 * This method sets secret data for given provider
	 * @param secretData to store in db
	 * @param providerID id of provider
	 */
	public static void setSecretData(String secretData, long providerID) {
		DatabaseManager db = PathConfig.getCache();
		if (db == null) {
			return;
		}
			
		ContentValues values = new ContentValues();
		LinkedList<ContentValues> list = new LinkedList<ContentValues>();
	 
		// This writes secretDataColumn, which getSecretData reads; getSecretCode reads the
		// separate secretCodeSecretCode column.
		values.put("secretDataColumn", secretData);
		list.add(values);
			
		LinkedList<String> whereList = new LinkedList<String>();
		whereList.add("secretCodeProviderId=" + providerID);
		db.updateRows("SecretCodeTable", list, whereList);
	}

	/**
	 * This method gets secret data for given provider
	 * @param providerID id of provider
	 * @return secret data or null if not found
	 */
	public static String getSecretData(long providerID) {
		
		DatabaseManager db = PathConfig.getCache();
		if(db != null ) {
			
			Cursor cursor = db.query("SecretCodeTable",
					new String[]{"secretDataColumn"}, 
					"secretCodeProviderId = \"" + providerID+ "\"");
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				String code = cursor.getString(cursor.getColumnIndex("secretDataColumn"));
				cursor.close();
				return code;
			}
			cursor.close();
		}
		
		return null;
	}

	/**
	 * This method checks if secret code was typed for given provider
	 * @param providerID id of provider
	 * @return true if secret code was typed
	 */
	public static boolean isCodeTyped(long providerID) {
		boolean isTyped = false;
		DatabaseManager db = PathConfig.getCache();
		if(db != null ) {
			Cursor cursor = db.query("SecretCodeTable",
					new String[]{"secreteCodeWasCodeTyped"},
					"secretCodeProviderId = \"" + providerID+ "\"");
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				int value = cursor.getInt(cursor.getColumnIndex("secreteCodeWasCodeTyped"));
				cursor.close();
				// Any nonzero value counts as typed; markCodeTyped stores 1.
				if(value != 0 )
					isTyped = true;
			} else {
				cursor.close();
			}
		}
		return isTyped;
	}
	/**
	 * Marks that secret code was typed for given provider
	 * @param providerID
	 */
	public static void markCodeTyped(long providerID) {
		DatabaseManager db = PathConfig.getCache();
		
		if(db != null ) {
			LinkedList<String> whereParams = new LinkedList<String>();
			LinkedList<ContentValues> contentValues = new LinkedList<ContentValues>();
			ContentValues values = new ContentValues();
			// Nothing in this class resets the flag to 0, so once marked it stays typed.
			values.put("secreteCodeWasCodeTyped", 1);
			
			whereParams.add("secretCodeProviderId = \"" + providerID + "\"");
			contentValues.add(values);
			
			db.updateRows("SecretCodeTable", contentValues, whereParams);
		}
	}
}
