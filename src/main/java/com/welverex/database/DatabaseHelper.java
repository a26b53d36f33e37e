/*
 * Creates and versions the app's SQLite database "WelverexDMPDB" through Android's
 * SQLiteOpenHelper. On a fresh install, onCreate calls createTables, which runs each table class's
 * CREATE statement in turn. A database stored at version 1 gets only the EconomicStorageTable
 * added when it is opened at version 2. The framework calls onCreate or onUpgrade on the first
 * getWritableDatabase or getReadableDatabase call.
 */
package com.welverex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welverex.database2.CategoriesTable;
import com.welverex.database2.DocumentsTable;
import com.welverex.database2.DropboxStorageTable;
import com.welverex.database2.EconomicStorageTable;
import com.welverex.database2.FavouriteSubservicesTable;
import com.welverex.database2.LocalStorageTable;
import com.welverex.database2.PendingTasksOnDropboxTable;
import com.welverex.database2.ScannedPagesTable;
import com.welverex.database2.SecretCodeTable;
import com.welverex.database2.ServiceProvidersTable;
import com.welverex.database2.ServiceProvidersToServiceTypeTable;
import com.welverex.database2.ServiceSubTypesTable;
import com.welverex.database2.ServiceTypesTable;
import com.welverex.database2.TemporaryDocumentsTable;

public class DatabaseHelper extends SQLiteOpenHelper{

	public DatabaseHelper(Context context) {
		// Version 2 is what makes onUpgrade run for databases stored at version 1; raising it
		// needs a matching branch in onUpgrade.
		super(context, "WelverexDMPDB", null, 2);
  	}

	private void createTables(SQLiteDatabase db){
		db.execSQL(DocumentsTable.createTableSql());
		db.execSQL(ScannedPagesTable.createTableSql());
    	db.execSQL(CategoriesTable.createTableSql());
    	db.execSQL(DropboxStorageTable.createTableSql());
    	db.execSQL(LocalStorageTable.createTableSql());
    	db.execSQL(PendingTasksOnDropboxTable.createTableSql());
    	db.execSQL(TemporaryDocumentsTable.createTableSql());
    	db.execSQL(ServiceProvidersTable.createTableSql());
		db.execSQL(ServiceProvidersToServiceTypeTable.createTableSql());
    	db.execSQL(ServiceTypesTable.createTableSql());
		db.execSQL(ServiceSubTypesTable.createTableSql());
		db.execSQL(FavouriteSubservicesTable.createTableSql());
		db.execSQL(SecretCodeTable.createTableSql());
		db.execSQL(EconomicStorageTable.createTableSql());
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the exact step from 1 to 2 is handled, so any other pair of versions leaves the
		// schema as it is.
		if(oldVersion == 1 && newVersion == 2) {
			db.execSQL(EconomicStorageTable.createTableSql());
		}
	}
}
