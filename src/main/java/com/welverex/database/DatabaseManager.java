/*
 * Wraps one writable database, opened through DatabaseHelper when the object is built, and routes
 * inserts, updates, deletes and queries to it. Where clauses arrive as finished SQL text and are
 * passed on with no bound arguments. Each returned Cursor belongs to the caller, who must close
 * it.
 */
package com.welverex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

public class DatabaseManager {

	private SQLiteDatabase database;
	private DatabaseHelper helper;
	/**
	 * These three names are checked only so their presence can be logged at startup.
	 */
	private String []tableNames = {"Categories", "Documents", "ScannedPages"};
	
	public DatabaseManager(Context context){
		helper = new DatabaseHelper(context);
	

		// Opening here runs onCreate or onUpgrade when needed, so building a manager can do schema
		// work.
		this.database = helper.getWritableDatabase();
		for(String tableName : tableNames){
			if(tableExists(tableName, this.database)){
				Log.d("SQL", "TABLE : "+tableName+"  EXISTS");
			}
			else{
				Log.d("SQL", "TABLE : "+tableName+"  NOT EXISTS");
			}
		}
	}
	
	
	public int deleteRows(String table, String whereStatement){
			return this.database.delete(table, whereStatement, null);
	}
	
	public long[] insertRows(String tableName, List<ContentValues> rows){
		// Each slot gets the row id from insert, or -1 when that row failed; for example, two rows
		// where only the second fails give {5, -1}.
		long []ids = new long[rows.size()];
		int j = 0;
		for(ContentValues row : rows){
			long id = this.database.insert(tableName, null, row);
			ids[j] = id;
			j++;
		}
		return ids;
	}
	
	public void updateRows(String tableName, List<ContentValues> values, List<String> whereStatements){
		Iterator<ContentValues> rowValues = values.iterator();
		Iterator<String> whereValues = whereStatements.iterator();
		// Values and where clauses are paired by position, and any extra entries in the longer
		// list are ignored.
		while (rowValues.hasNext() && whereValues.hasNext()) {
			this.database.update(tableName, rowValues.next(), whereValues.next(), null);
		}
	}
	
	public Cursor query(String tableName, String[]columns, String whereStatement){
		Cursor cursor = this.database.query(tableName, columns, whereStatement, null, null, null, null);
		return cursor;
	}

	public Cursor queryOrdered(String tableName, String[]columns, String whereStatement, String order){
		Cursor cursor = this.database.query(tableName, columns, whereStatement, null, null, null, order);
		return cursor;
	}
	
	public Cursor rawQuery(String rawQuery){
		Cursor cursor = this.database.rawQuery(rawQuery, null);
		return cursor;
	}
	
	public boolean tableExists(String tableName, SQLiteDatabase db) {
			// Checks sqlite_master with a bound argument, and any count above zero means the table
			// exists.
			Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{String.valueOf(tableName)});
		    if(cursor!=null) {
		        if(cursor.getCount()>0) {
		            cursor.close();
		            return true;
		        }
		        cursor.close();
		    }
		    return false;
		}
}
