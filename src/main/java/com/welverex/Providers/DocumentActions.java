/*
 * Carries out document and category actions for the screens, keeping the local stores (FileStore,
 * CategoryStore, NameStore, ScanRecordStore) in step with a linked Dropbox account. Many actions
 * change local records first. They then either call DropboxManager at once, when
 * isNetworkAvailableForSync allows, or, offline, write the change to ActivityLog as a pending
 * task; stopServiceIfIdle later checks that log. Afterwards updateCategoryStatus recomputes the
 * category type as bit flags, 1 for local documents and 2 for Dropbox ones, so 3 means both.
 * Completion goes to the context when it implements TaskCallback, otherwise to the callback
 * argument.
 */
package com.welverex.Providers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.welverex.NotificationService.NotificationService;
import com.welverex.Providers.tasks.DeleteCategoryOfflineTask;
import com.welverex.Providers.tasks.DocumentDeleteTask;
import com.welverex.Providers.tasks.DeleteLocalCategoryTask;
import com.welverex.Providers.tasks.DocumentDownloadTask;
import com.welverex.Providers.tasks.CategoryDownloadTask;
import com.welverex.Providers.tasks.MoveDocumentTask;
import com.welverex.Providers.tasks.ResetDocumentsTask;
import com.welverex.Providers.tasks.CategoryRenameTask;
import com.welverex.Providers.tasks.ShareFileTask;
import com.welverex.Providers.tasks.ShareLinkTask;
import com.welverex.Providers.tasks.TaskCallback;
import com.welverex.Providers.tasks.UploadCategoryTask;
import com.welverex.WelverexServerSynchronization.ServiceProvider;
import com.welverex.config.PathConfig;
import com.welverex.store.CategoryStore;
import com.welverex.store.FileStore;
import com.welverex.store.NameStore;
import com.welverex.dropbox.ActivityLog;
import com.welverex.dropbox.DropboxManager;
import com.welverex.dropbox.ScanRecordStore;
import com.welverex.tasks.DeleteFileTask;
import com.welverex.model.entity.Category;
import com.welverex.model.entity.Document;
import com.welverex.m.pending.DocumentLocation;
import com.welverex.scanner.R;
import com.welverex.database.category.ServiceProviderDao;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

//This is the main Cloud provider class which acts as a proxy between cloud and own storage
public class DocumentActions  {
	private Context appContext;
	/**
	 * Singleton taken at construction; some calls below use FileStore's static methods instead of
	 * this instance.
	 */
	private FileStore fileStore = FileStore.getInstance();
	private CategoryStore categoryRepository;
	/**
	 * Maps document ids to Dropbox paths such as "/Bills/scan1"; moveDocument only touches Dropbox
	 * for ids that have a record here.
	 */
	private ScanRecordStore pathMapping;
	/**
	 * Maps document ids to local file paths; a null from getNameOf is treated below as the
	 * document having no local copy.
	 */
	private NameStore nameStore;
	private DropboxManager dropboxClient;
	/**
	 * Re-read from the "isDropboxUpload" preference at the start of every uploadDocument call
	 * before it is tested.
	 */
	private boolean dropboxUploadEnabled = false;
    private ActivityLog activityLog;
    private SharedPreferences preferences;
    /**
     * Set only by uploadCategory when the context is a TaskCallback; otherwise it keeps its
     * earlier value, which starts as null.
     */
    private TaskCallback listener;
	
	public DocumentActions (Context appContext) {
		this.appContext = appContext;
		this.categoryRepository = PathConfig.getCategoryStore();
		this.pathMapping = PathConfig.getScanRecordStore();
		this.nameStore = NameStore.getInstance();
		// The shared manager is handed the application context rather than the screen context.
		this.dropboxClient = DropboxManager.getInstance(appContext.getApplicationContext());
		this.preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
		this.activityLog = ActivityLog.getInstance();
		
		// Initialises the Dropbox file system only when an account is already linked at
		// construction; linking later does not re-run this step.
		if (dropboxClient.isLinked()) {
			dropboxClient.initFileSystem();
		 }
	}
	
	/**
	 * Needs appContext to be a screen (Activity) context, since Android shows an AlertDialog only
	 * in an activity window; the OK button just closes it.
	 */
	private void showErrorDialog(String text) {
	    AlertDialog dialog = new AlertDialog.Builder(appContext).setMessage(text).setPositiveButton("OK", new OwnerNoOpClickListener(this)).show();	
	    
	}

	/**
	 * Each call sends another start request; Android delivers it to the already running service
	 * rather than creating a second instance.
	 */
	private void startNotificationService() {
		Intent startService = new Intent(appContext, NotificationService.class);
        startService.putExtra(appContext.getString(R.string.numberOfUploadingFilesKey), 124);
        appContext.startService(startService);
	}
	
	private Intent buildShareIntent(long id){
		Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);

        Category category = CategoryStore.getCategory(id);
        ArrayList<Document> documents = fileStore.getFilesOf(id);

        ArrayList<Uri> docUris = new ArrayList<Uri>();
        for (Document doc : documents){
            docUris.add( Uri.parse("file://" + nameStore.getNameOf(doc.getId()) ));
        }
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, appContext.getString(R.string.shareMailTitle)+ " " + category.getName());
        shareIntent.putExtra(Intent.EXTRA_TEXT, appContext.getString(R.string.shareMailBodyCat1)+ " " +
                category.getName() + appContext.getString(R.string.shareMailBody3));
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, docUris);
        shareIntent.setType("application/pdf");
        return shareIntent;
	}
	
	/**
	 * Returns the list from FileStore directly; the empty list created first is replaced.
	 */
	public ArrayList<Document> getAllDocuments () {
		ArrayList<Document> docs = new ArrayList<Document>();
		docs = fileStore.getAllFiles();
		return docs;
	}
	
	public ArrayList<Document> getDocumentsByCategory(long categoryId) {
		ArrayList<Document> docs = new ArrayList<Document>();
		docs = fileStore.getFilesOf(categoryId);
		return docs;
	}
	
	/**
	 * download file from dropbox
	 * @param fileId
	 */
	public void downloadFile(long fileId, TaskCallback callback) {
		if (this.isNetworkAvailableForSync()) {
			fileStore.setDownloadingStatus(125, fileId);
			new DocumentDownloadTask(appContext).execute(new Long[]{fileId});
		} else {
			this.showErrorDialog(appContext.getString(R.string.dropboxFilesCannotBeDownloadedWhenConnectionNotAvailable));
		}
		
		if (appContext instanceof TaskCallback) {
			((TaskCallback)appContext).onComplete();
		} else {
			if (callback != null) callback.onComplete();
		}
	}
	
	/**
	 * Gives a document a new name, category and description.
	 */
	public void moveDocument(long docId, String newDocName, long categoryId, String description, TaskCallback callback) {
		// The document's current category is refreshed here, and the target category near the end
		// of the method.
		Document doc = fileStore.getFileById(docId);
		if (doc != null) {
			this.updateCategoryStatus(doc.getCategoryId());
		}
		
		
		// MoveDocumentTask runs asynchronously, so the Dropbox steps below go ahead without
		// waiting for the local change to complete.
		new MoveDocumentTask(appContext, newDocName, description, categoryId).execute(new Long[]{docId});
		
		/** if dropbox should be synced */
		String localFilePath = nameStore.getNameOf(docId);
        // Dropbox work happens only for a linked account and a document that already has a path
        // record; localFilePath, read just above, is null when there is no local copy and decides
        // the offline branches.
        if (dropboxClient.isLinked() && pathMapping.hasRecord(docId)) {
           this.startNotificationService();
           //rename file in category
           final String newName = "/" + CategoryStore.getCategory(categoryId).getName() + "/" + newDocName;
           // The new Dropbox path uses the chosen category's name, e.g. category "Bills" and name
           // "scan1" give "/Bills/scan1".
           Log.d("DocumentProvider", "Changing dropbox Path to: " + newName);
           // Online: the remote file is moved right away and the record is updated to the new
           // path.
           if (this.isNetworkAvailableForSync()) {
               dropboxClient.moveFile(pathMapping.getRecordName(docId), newName);
               /** update record **/
               ScanRecordStore.saveRecord(docId, newName);
             //this in case that file will not be uploaded to dropbox, but is moved to new category
	       } else if (pathMapping.hasRecord(docId) && localFilePath == null) {
                // Offline with no local copy the document exists only on Dropbox, so the edit is
                // refused.
                this.showErrorDialog(appContext.getString(R.string.dropboxFilesCannotBeEditedWhenConnectionNotAvailable));
           } else if (pathMapping.hasRecord(docId) && localFilePath != null) {
               // Offline with a local copy: the edit is logged in ActivityLog, the record is
               // pointed at the new path and the document's uploading status is set.
               activityLog.logEditDocument(docId, pathMapping.getRecordName(docId), newName);
               /** also record must be updated */
                ScanRecordStore.saveRecord(docId, newName);
			    fileStore.setUploadingStatus(123, docId);
           }
           
        }
		//update information on category types
        this.updateCategoryStatus(categoryId);
        // As in the other actions, the callback fires once the work has been started, not when the
        // background task has finished.
        if (appContext instanceof TaskCallback) {
        	((TaskCallback)appContext).onComplete();
        } else {
            if (callback != null) callback.onComplete();
        }
	}
	
	/**
	 * update category name, manually or by running task directly
	 * @param categoryId
	 * @param categoryName
	 */
	public void renameCategory(long categoryId, String categoryName, TaskCallback callback) {
		// Online, the category is renamed locally, CategoryRenameTask updates its files, and a
		// category with the Dropbox bit has its remote folder moved from the old name to the new
		// one. Offline, a Dropbox-only category (type 2) is refused; any other is renamed locally
		// with the edit logged in ActivityLog.
		Category category = CategoryStore.getCategory(categoryId);
		int categoryType = category.getType();
		String oldName = category.getName(); 
		String newName = categoryName;
		
		if (this.isNetworkAvailableForSync()) {
			CategoryStore.renameCategory(categoryId, categoryName);
			new CategoryRenameTask(appContext,categoryName).execute(new Long[]{categoryId});
			// Types 2 and 3 have the Dropbox bit set, so only those have a remote folder to move;
			// a local-only type 1 skips it.
			if (categoryType == 3 || categoryType == 2) {
				this.startNotificationService();
				dropboxClient.moveFile(oldName, newName);
			}
			
        } else {
        	
        	if (categoryType == 2) { //not allow to change
        		this.showErrorDialog(appContext.getString(R.string.dropboxFilesCannotBeEditedWhenConnectionNotAvailable));
        	} else {
        		this.startNotificationService();
	            
	        	/**then add data to database */
	            activityLog.logEditCategory(oldName, newName);
	    		/* at first rename category */
	    		CategoryStore.renameCategory(categoryId, categoryName);
	    		/*finall update name in files*/
	    		new CategoryRenameTask(appContext, categoryName).execute(new Long[]{categoryId});
        	}
             
        }
		if (appContext instanceof TaskCallback) {
			((TaskCallback)appContext).onComplete();
		} else {
			if (callback != null) callback.onComplete();
		}
	}
	
	/**
	 * share a single document, only when network is available
	 * @param context
	 * @param docId
	 */
	public void shareDocument(Context context, long docId) {
		// Uses isNetworkAvailable, so any connected mobile or wifi network is enough, regardless
		// of the "isWifiSync" preference used by the sync actions.
		if (this.isNetworkAvailable()) {
			Document doc = fileStore.getFileById(docId);
			new ShareLinkTask(context, dropboxClient).execute(new Document[]{doc});
		} else {
			Log.d("DocumentProvider", "network is not available -> sharing file will be done later");
			this.showErrorDialog(context.getString(R.string.sharingWithNoInternet));
		}
	}
	
	/**
	 * send a single document to the given service provider, only when network is available
	 * @param context
	 * @param docId
	 * @param serviceProviderId
	 */
	public void sendDocumentToService(Context context, long docId, long serviceProviderId) {
		// Same network rule as shareDocument; the document and the provider are passed to
		// ShareFileTask in that order.
		if (this.isNetworkAvailable()) {
			Document doc = fileStore.getFileById(docId);
			ServiceProvider provider = ServiceProviderDao.getServiceProviderById(serviceProviderId);
			new ShareFileTask(context, dropboxClient).execute(doc, provider);
		} else {
			Log.d("DocumentProvider", "network is not available -> servicing file will be done later");
			this.showErrorDialog(context.getString(R.string.servicingWithNoInternet));
		}
	}
	
	public void createCategory(final String categoryName, TaskCallback callback) {
		// New categories start as type 1, the local-only flag, until their documents change it.
		CategoryStore.insertCategory(categoryName, 1);
		if (appContext instanceof TaskCallback) {
			((TaskCallback)appContext).onComplete();
		} else {
    		if (callback != null) callback.onComplete();
    	}
	}
	
	/**
	 * refresh documents
	 * @param callback
	 */
	public void refreshDocuments (TaskCallback callback) {
		 // Runs asynchronously; the callback is handed to the task instead of being called here.
		 new ResetDocumentsTask(callback).execute(new Void[0]);
	}
	
	/**
	 * check if document name contains invalid characters, if so return true
	 * @param docName
	 * @return
	 */
	public boolean hasInvalidCharacters (String docName) {
		// Checks each disallowed substring in turn, e.g. "scan 1" passes but "scan.pdf" is
		// rejected for its dot; a null name throws NullPointerException.
		final String[] disallowed = {"|", "\\", "?", "*", "<",  "\"",  "'",   "`",   ":", ">", "/", "+", ",", ".", ";", "=", "[", "]"};
		for (String s: disallowed) {
			if (docName.contains(s)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * get category instance
	 * @param categoryId
	 * @return
	 */
	public Category getCategory(long categoryId) {
		return CategoryStore.getCategory(categoryId); 
		
	}
	
	/**
	 * get all categories
	 * @return
	 */
	public ArrayList<Category> getCategories () {
		ArrayList<Category> categories = CategoryStore.getAllCategories();
		// Sorts in place by Category's natural ordering, on the list returned by the store.
		Collections.sort(categories);
		return categories;
	}
	
	/**
	 * upload document to remote service
	 * @param documentId
	 */
	public void uploadDocument(long documentId, TaskCallback callback) {
		// Acts only for a linked account with the "isDropboxUpload" preference on, and refuses a
		// name already in the category's Dropbox folder. Otherwise it sets the upload status,
		// turns a local-only category (type 1) into type 3, and adds a record such as
		// "/Bills/scan1.pdf" with the document's revision. It then uploads now or, offline, logs
		// the upload. The callback reaches only DropboxManager.uploadDocument; on every other path
		// it is never called.
		Document doc =  fileStore.getFileById(documentId);
        Category category = CategoryStore.getCategory(doc.getCategoryId());
        this.dropboxUploadEnabled = this.preferences.getBoolean("isDropboxUpload", false);
		
		 if (dropboxClient.isLinked() && dropboxUploadEnabled) {
			 if (dropboxClient.documentExists(doc.getNameWithoutExtension(), category.getName())) {
	               this.showErrorDialog(appContext.getString(R.string.documentAlreadyExistsOnDropbox));
	         } else {
	        	   this.startNotificationService();
	        	   fileStore.setUploadingStatus(123, documentId);
	        	   if (category.getType() == 1) {
	        		   CategoryStore.updateCategoryType(category.getId(), 3);
	        	   }
	        	   ScanRecordStore.addRecord(documentId, "/" + category.getName() + "/" + doc.getName(), doc.getRevision());
	               
	               if (this.isNetworkAvailableForSync()) {
	                   dropboxClient.uploadDocument(doc.getId(), category.getName(), callback);
	               } else {
	                   activityLog.logUploadDocument(documentId);
	                   Log.d("DocumentProvider", "network is not available -> uploading file will be done later");
	               }
	                
	        }
       
		 }
		 // Runs whether or not anything was uploaded, recomputing the type from the documents'
		 // flags.
		 this.updateCategoryStatus(doc.getCategoryId());
	}
	
	/**
	 * get file instance
	 * @param docId
	 * @return
	 */
	public File getDocumentFile(long docId) {
		// For storage type 54 the location's directory is used directly as the file path.
		// Otherwise the file is downloaded from Dropbox when the sync network allows, and its
		// local path is saved in NameStore. Returns null offline or when the download yields no
		// file.
		final DocumentLocation type = this.fileStore.getFileLocation(docId);
        File documentFile = null;
        if (type.getStorageType() == 54) {
            documentFile = new File(type.getDirectory());
        } else if (this.isNetworkAvailableForSync()) {
            documentFile = dropboxClient.downloadFile(type.getDirectory(), type.getFileName());
            /*update record inside local storage, when the download succeeded*/
            if (documentFile != null) NameStore.insertName(docId, documentFile.getAbsolutePath());
        }
		return documentFile;
	}
	
	/**
	 * upload document to dropbox on demand
	 * @param docId
	 */
	public void syncDocument(long docId, TaskCallback callback) {
		// Unlike uploadDocument, ignores the "isDropboxUpload" preference and refuses up front
		// when unlinked or offline. After the upload starts, a Dropbox-only category (type 2)
		// becomes type 3. The completion callback at the end runs on every path, in addition to
		// the one passed to the upload.
		Document doc =  fileStore.getFileById(docId);
        Category category = CategoryStore.getCategory(doc.getCategoryId());
		 
		 if (dropboxClient.isLinked()) {
			 if (this.isNetworkAvailableForSync()) {
					 if (dropboxClient.documentExists(doc.getNameWithoutExtension(), category.getName())) {
			               this.showErrorDialog(appContext.getString(R.string.documentAlreadyExistsOnDropbox));
			         } else {
			        	   this.startNotificationService();
			        	   fileStore.setUploadingStatus(123, docId);
			        	   ScanRecordStore.addRecord(docId, "/" + category.getName() + "/" + doc.getName(), doc.getRevision());
			               
			               if (this.isNetworkAvailableForSync()) {
			                   dropboxClient.uploadDocument(doc.getId(), category.getName(), callback);
			               } else {
			                   activityLog.logUploadDocument(docId);
			                   Log.d("DocumentProvider", "network is not available -> uploading file will be done later");
			               }
			               if (category.getType() == 2) {
			            	   CategoryStore.updateCategoryType(doc.getCategoryId(), 3);
			               }
			         }
			} else {
				 this.showErrorDialog(appContext.getString(R.string.filesCannotBeSyncedWhenNoInternet));
				 
			}
        } else {
       	 this.showErrorDialog(appContext.getString(R.string.dropboxUnlinkedWhenSyncOnDemand));
        }
		
		if (appContext instanceof TaskCallback) {
			((TaskCallback)appContext).onComplete();
		} else {
			if (callback != null) callback.onComplete();
		}
	}
	
	/**
	 * check if network sync has active connection
	 * @return
	 */
	public boolean isNetworkAvailableForSync() {
		// With "isWifiSync" set, a connected mobile or wifi network counts; without it, only a
		// connected wifi network does.
		boolean mobileSyncAllowed = this.preferences.getBoolean("isWifiSync", false);
		boolean isConnected = false;
		ConnectivityManager connection = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mobileSyncAllowed) {
			try {
				NetworkInfo cellular = connection.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (cellular != null && cellular.getState() == NetworkInfo.State.CONNECTED ) {
		            isConnected = true;
		        } else {
		        	NetworkInfo wifi = connection.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		        	if (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
		        		isConnected = true;
			        } 
		        }
			} catch (Exception ex) {
				// A failure during the lookups is only printed; the method then returns whatever
				// isConnected held, false unless mobile had already been found connected.
				ex.printStackTrace();
			}
			
		} else {
			/** only wifi counts here **/
			NetworkInfo sources = connection.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Here only wifi counts, checked with isConnected rather than the CONNECTED state
			// compared above.
			isConnected = sources != null && sources.isConnected();
		}
		return isConnected;
		
	}
	
	/**
	 * 
	 * @param remoteCategoryId
	 */
	public void downloadCategory(long remoteCategoryId) {
		// Category downloads obey the same sync network rule as document downloads.
		if (this.isNetworkAvailableForSync()) {
			new CategoryDownloadTask(appContext).execute(new Long[]{remoteCategoryId}); 
		} else {
			//show error message if there's no connection, when user download category
			this.showErrorDialog(appContext.getString(R.string.categoryCannotBeDownloadedWhenConnectionNotAvailable));
		}
	}
	
	
	/**
	 * 
	 * @param docId
	 */
	public void deleteDocument(long docId, TaskCallback callback) {
		// Removes the local file, its thumbnail (both asynchronously through DeleteFileTask) and
		// the NameStore entry. It then deletes the Dropbox file or, offline, logs the delete, and
		// finally removes the record and the database entry. fileType gathers what existed: 1 for
		// a local copy, 2 for a Dropbox record, so a document with both gives 3.
		Document doc  = fileStore.getFileById(docId);
		int fileType = 0;
		String mainAlocation = nameStore.getNameOf(doc.getId());
		
		if (mainAlocation != null) {
			new DeleteFileTask().execute(new String[]{mainAlocation});
			if (doc.getThumbnailName() != null) {
				new DeleteFileTask().execute(new String[]{PathConfig.getThumbPath()+doc.getThumbnailName()});
			}
	
			nameStore.deleteName(docId);
			fileType = 1;
		} 
		
		if (dropboxClient.isLinked()) {
			final String pathOnDropbox = pathMapping.getRecordName(docId);
			Log.d("DocumentProvider", "Removing document: " + doc.getName());
			if (pathOnDropbox != null) {
				fileType = fileType | 2;
				startNotificationService();
				if (this.isNetworkAvailableForSync()) {
					dropboxClient.deleteFile(pathOnDropbox);
				} else {
					activityLog.logDeleteDocument(pathOnDropbox);
				}
				
			}
			// For a linked account the record is dropped even when no Dropbox path was found.
			pathMapping.removeRecord(docId);
		} 
		
		// When this is the category's last document, its type is first set to fileType, e.g. 3.
		// Once the document is gone, updateCategoryStatus finds no documents and keeps that stored
		// type, with 0 becoming 1.
		if (fileStore.getFilesOf(doc.getCategoryId()).size() == 1) {
			CategoryStore.updateCategoryType(doc.getCategoryId(), fileType);
		}
		
		FileStore.deleteFileById(docId);
		this.updateCategoryStatus(doc.getCategoryId());
		if (appContext instanceof TaskCallback) {
			((TaskCallback)appContext).onComplete();
		} else {
			if (callback != null) callback.onComplete();
		}
	}
	
	/**
	 * check if any network connection is available
	 * @return
	 */
	public boolean isNetworkAvailable() {
		// Reports any connected mobile or wifi network, ignoring the sync preference; an exception
		// during the lookup leaves the result false.
		boolean isConnected = false;
		ConnectivityManager connection = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		
			try {
				NetworkInfo cellular = connection.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (cellular != null && cellular.getState() == NetworkInfo.State.CONNECTED ) {
		            isConnected = true;
		        } else {
		        	NetworkInfo wifi = connection.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		        	if (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
		        		isConnected = true;
			        } 
		        }
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
		 
		return isConnected;
		
	}
	
	/***
	 *  Recalculates the type of every category from its documents
	 */
	public void refreshCategoryStatuses() {
		// For each category, ORs 2 for every document on Dropbox and 1 for every local one, so one
		// local and one Dropbox document give 3. An empty category keeps its stored type, with 0
		// replaced by 1.
		final ArrayList<Category> categories = CategoryStore.getAllCategories();
		for (Category category: categories) {
			int categoryType = 0;
			for (Document doc: fileStore.getFilesOf(category.getId())) {
				if (doc.isOnDropbox()) {
					categoryType = categoryType | 2;
				}
				if (doc.isLocal()) {
					categoryType = categoryType | 1;
				}
			}
			if (categoryType == 0) {
				categoryType =  CategoryStore.getCategory(category.getId()).getType();
				if (categoryType == 0) {
					categoryType = 1;
				}
			}
			CategoryStore.updateCategoryType(category.getId(), categoryType);
		}
	}
	
	public void markCategoryPending(long categoryId) {
		// Only categories that are not local only are set to type 3; local-only ones keep their type.
		boolean isLocalOnly = CategoryStore.isLocalOnly(categoryId);
		if (!isLocalOnly) {
			CategoryStore.updateCategoryType(categoryId, 3);
		}
	}
	
	/**
	 * delete category
	 * @param categoryId
	 */
	public void deleteCategory(long categoryId, TaskCallback callback) {
		// Refuses to delete the last remaining category. With Dropbox linked, DocumentDeleteTask
		// is started with the category id. A type 2 or 3 category then has its remote folder
		// deleted and the category removed, or offline gets a logged delete and
		// DeleteCategoryOfflineTask; any other category is removed at once. Unlinked,
		// DeleteLocalCategoryTask does the work.
		if (CategoryStore.getAllCategories().size() > 1) {
			if (dropboxClient.isLinked()) {
				new DocumentDeleteTask(appContext, callback).execute(new Long[]{categoryId});
				// Read after DocumentDeleteTask has started; a null result takes the plain
				// deleteCategory branch.
				Category category = CategoryStore.getCategory(categoryId);
				if (category != null && (category.getType() == 2 || category.getType() == 3)) {
						startNotificationService();
						if (this.isNetworkAvailableForSync()) {
							dropboxClient.deleteFile(category.getName());
							CategoryStore.deleteCategory(categoryId);
						} else {
							final String catNameToDel = CategoryStore.getCategory(categoryId).getName();
							activityLog.logDeleteCategory(catNameToDel);
							new DeleteCategoryOfflineTask(appContext, callback).execute(new Long[]{categoryId});
						}
				} else {
					CategoryStore.deleteCategory(categoryId);
				}
				
			} else {
				new DeleteLocalCategoryTask(appContext, callback).execute(new Long[]{categoryId});
			}
				
		} else {
			this.showErrorDialog(appContext.getString(R.string.lastCategoryWarning));
		}
	}
	
	public void removeUnassignedDocuments() {
		// Each document whose category id is 0 is removed from FileStore, along with its local
		// name when local and its path record when on Dropbox.
		for (Document document: fileStore.getAllFiles()) {
    		if (document.getCategoryId() == 0) {
    			fileStore.removeFile(document.getId());
                if (document.isLocal()) nameStore.deleteName(document.getId());
                if (document.isOnDropbox()) pathMapping.removeRecord(document.getId());
    		} 
    	}
    	
    }
	
	/**
	 * at first check if connection is available dont get category without files
	 * @param categoryId
	 */
	public void uploadCategory(long categoryId) {
		
		//checks connection
		if (this.isNetworkAvailableForSync()) {
			// The listener is picked up only from a TaskCallback context; otherwise
			// UploadCategoryTask gets whatever listener was stored before, possibly null.
			if (appContext instanceof TaskCallback) {
				listener = (TaskCallback)appContext;
			}	
			if (dropboxClient.isLinked()) {
				new UploadCategoryTask(appContext, listener).execute(new Long[]{categoryId});
			} else {
				 this.showErrorDialog(appContext.getString(R.string.dropboxUnlinkedWhenSyncOnDemand));
			}
		} else {
			this.showErrorDialog(appContext.getString(R.string.categoryCannotBeUploadedWhenConnectionNotAvailable));
		}
		
	}

	public void stopServiceIfIdle() {
		/** stop notification service when nothing is pending **/
		boolean isLogEmpty = activityLog.getPendingTasks().isEmpty();
		// With Dropbox linked, the service stops only when no sync is running and ActivityLog has
		// no pending tasks; unlinked, it always stops.
		if (dropboxClient.isLinked()) {
			if (!dropboxClient.isSyncInProgress() && isLogEmpty) {
	        	 appContext.stopService(new Intent(appContext, NotificationService.class));
	         }
		} else {
			appContext.stopService(new Intent(appContext, NotificationService.class));
		}
		
	}
	
	
	/**
	 * share url all documents attached to select, as files or links, depends on connection
	 * @param categoryId
	 */
	public void shareCategory(long categoryId) {
		// Empty categories are refused. A Dropbox-only category (type 2) is shared as one folder
		// link by mail, and a mixed one (type 3) as the folder link plus attached local-only
		// files. Anything else, including every type when unlinked, is shared as local file
		// attachments.
		final Category category = CategoryStore.getCategory(categoryId);
		final ArrayList<Document> documents = fileStore.getFilesOf(categoryId);
		if (documents.isEmpty()) {
			this.showErrorDialog(appContext.getString(R.string.shareEmptyCategory));
		} else {
			int categoryType = category.getType();
			if (categoryType == 2 && dropboxClient.isLinked()) {
				new ShareDropboxLinkTask(appContext, dropboxClient, category.getName()).execute(new Void[0]);
			} else if (categoryType == 3 && dropboxClient.isLinked()){
				new ShareCategoryTask(appContext, dropboxClient).execute(new Category[]{category});
			} else {
				final Intent shareIntent = this.buildShareIntent(categoryId);
				appContext.startActivity(shareIntent);
			}
		}
	}
	
	/**
	 * refresh stored type of the category
	 * **/
	public void updateCategoryStatus(long categoryId) {
		// ORs 1 for each local and 2 for each Dropbox document, e.g. two local documents give 1.
		// An empty category keeps its stored type and a stored 0 becomes 1, so this method never
		// saves 0.
		int categoryType = 0;
		for (Document doc: fileStore.getFilesOf(categoryId)) {
			if (doc.isOnDropbox()) {
				categoryType = categoryType | 2;
			}
			if (doc.isLocal()) {
				categoryType = categoryType | 1;
			}
		}
		CategoryStore.getCategory(categoryId);
		int previousCategoryType = CategoryStore.getCategory(categoryId).getType();
		if (previousCategoryType == 0) {
			previousCategoryType = 1;
		}
		CategoryStore.updateCategoryType(categoryId, categoryType != 0 ? categoryType : previousCategoryType);
	}
	
	public URL getDocumentUrl(long documentId) {
		// Asks the Dropbox manager for the document's share link; no network check is made here.
		return dropboxClient.getShareLink(documentId);
	}


}
