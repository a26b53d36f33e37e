/*
 * Holds the app's shared singletons and storage paths in static fields, filled by init(Context)
 * and then read through static getters from anywhere, as CameraActivity does for preferences and
 * photo paths. init stores the context, creates the database manager, resolves the external and
 * internal directory paths, fetches each store through getInstance, loads preferences, then reads
 * the thumbnail and full-photo paths from them. Apart from getCache, the getters return null until
 * init has run.
 */
package com.welverex.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welverex.database.DatabaseManager;
import com.welverex.dropbox.ActivityLog;
import com.welverex.dropbox.ScanRecordStore;
import com.welverex.store.CategoryStore;
import com.welverex.store.FileStore;
import com.welverex.store.NameStore;

public class PathConfig {
	private static DatabaseManager cache = null;
	
	/**
	 * Creates the DatabaseManager on first use from the context saved by init; initCache skips
	 * creation when this has already run, so both share one instance.
	 */
	public static DatabaseManager getCache() {
		if (cache == null) {
			cache = new DatabaseManager(context);				
		}
		return cache;
	}	
	
	private static String externalPath = null;
	private static String filesPath = null;
	private static FileStore fileStore = null;
	
	private static ScanRecordStore scanRecordStore = null;
	private static NameStore nameStore= null;
	private static CategoryStore categoryStore= null;
	private static SharedPreferences prefs = null;
	private static ActivityLog activityLog = null;
	private static Context context = null;
	private static String thumbPath = null;
	private static String fullPhotoPath = null;
	
	/**
	 * The order matters: loadThumbPath and loadFullPhotoPath read prefs and fall back to
	 * externalPath, so initPrefs and initExternalPath must run first. A second call refreshes the
	 * context, prefs, stores and photo paths but keeps the cache and both directory paths from the
	 * first call.
	 */
	public static void init(Context context) {
		PathConfig.context = context;
		initCache(context);
		initExternalPath(context);
		initFilesPath(context);
		initFileStore();
		initPrefs(context);
		initScanRecordStore();
		initNameStore();
		initCategoryStore();
		loadThumbPath();
		loadFullPhotoPath();
		initActivityLog();
	}
	
	public static String getExternalPath() {
		return externalPath;
	}
	
	private static void initCache(Context context) {
		if (cache == null) {
			cache = new DatabaseManager(context);
			
		}
	}

	public static String getFilesPath() {
		return filesPath;
	}
	
	private static void initExternalPath(Context context) {
		if (externalPath == null) {
			// Paths end with a slash so callers can append a bare file name directly.
			externalPath = context.getExternalFilesDir(null).getAbsolutePath() + "/";
		}
	}
	
	public static FileStore getFileStore() {
		return fileStore;
	}
	
	private static void initFilesPath(Context context) {
		if (filesPath == null) {
			filesPath = context.getFilesDir().getAbsolutePath() + "/";
		}
	}
	
	public static ScanRecordStore getScanRecordStore() {
		return scanRecordStore;
	}
	private static void initPrefs(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
	public static void initScanRecordStore() {
		scanRecordStore = ScanRecordStore.getInstance();		
	}
	public static void initNameStore() {
		nameStore = NameStore.getInstance();
	}
	public static void initCategoryStore() {
		categoryStore = CategoryStore.getInstance();
	}
	public static CategoryStore getCategoryStore() {
		return categoryStore;
	}
	public static void initActivityLog() {
		activityLog = ActivityLog.getInstance();
	}
	public static SharedPreferences getPrefs() {
		return prefs;
	}
	public static String getThumbPath() {
		return thumbPath;
	}
	public static String getFullPhotoPath() {
		return fullPhotoPath;
	}
	public static Context getContext() {
		return context;
	}

	private static void initFileStore() {
		fileStore = FileStore.getInstance();
	}
	
	/**
	 * With no saved thumbPath, the external files directory is used; loadFullPhotoPath does the
	 * same for fullPhotoPath.
	 */
	private static void loadThumbPath() {
		thumbPath = prefs.getString("thumbPath", externalPath);
	}
	
	private static void loadFullPhotoPath() {
		fullPhotoPath = prefs.getString("fullPhotoPath", externalPath);
	}
}
