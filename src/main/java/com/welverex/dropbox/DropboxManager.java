package com.welverex.dropbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dropbox.sync.android.DbxAccountManager;
import com.dropbox.sync.android.DbxException;
import com.dropbox.sync.android.DbxFile;
import com.dropbox.sync.android.DbxFileInfo;
import com.dropbox.sync.android.DbxFileSystem;
import com.dropbox.sync.android.DbxPath;
import com.welverex.NotificationService.NotificationService;
import com.welverex.Providers.tasks.TaskCallback;
import com.welverex.config.PathConfig;
import com.welverex.store.CategoryStore;
import com.welverex.store.FileStore;
import com.welverex.store.NameStore;
import com.welverex.model.entity.Category;
import com.welverex.model.entity.Document;
import com.welverex.m.pending.PendingTask;
import com.welverex.scanner.R;
import com.welverex.scanner.MainMenuActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * DropboxManager is responsible for interacting with {@link DbxFileSystem}
 * DropboxManager implements Singleton pattern. It is responsible for creating, moving and deleting
 * files and directories.
 */
public class DropboxManager {

    /**
     * instance of DropboxAccountManager is responsible for account synchronisation state
     */
    private DbxAccountManager accountManager;
    /**
     * file system is struct of all objects in drobox
     */
    DbxFileSystem fileSystem;
    /**
     * Singleton instance
     */
    private static DropboxManager instance = null;
    /**
     * {@link FileStore} instance of file storage engine
     */
    FileStore documentDatabase;
    /**
     * {@link CategoryStore} instance
     */
    private CategoryStore categoryDatabase;
    /**
     * {@link ScanRecordStore} maps documents to their paths on Dropbox
     */
    private ScanRecordStore dropboxStorage;
    /**
     * ActivityLog stores pending events which are executed during synchronization
     */
    private ActivityLog activityLog;
    /**
     * static context used for starting NotificationService
     */
    public static Context appContext;
    /**
     * OpenDbxFilesManager make open DbxFiles cached by Manager (only one instance is made)
     */
    static OpenDbxFilesManager fileCache;
    ArrayList<DbxFile> openFiles =new ArrayList<>();
    /**
     * stores local paths of downloaded documents
     */
    private NameStore localPathStore;
    private ArrayList<String> pendingPaths=new ArrayList<>();
    /**
     * uploadCount is increased each time an upload is started
     */
    int uploadCount = 0;
    /**
     * boolean field determines if status of Dropbox is synchronizing
     */
    private boolean synchronizing = false;

    /**
     * Constructor of DropboxManager is invoked only once located in getInstance() method
     * @param context Context of first invoker class is set as static context for NotificationService etc.
     */
    private DropboxManager(Context context){
        DropboxManager.appContext = context;
        accountManager = DbxAccountManager.getInstance(context, "YOUR_DROPBOX_APP_KEY", "YOUR_DROPBOX_APP_SECRET");
        documentDatabase= PathConfig.getFileStore();
        categoryDatabase= PathConfig.getCategoryStore();
        dropboxStorage = PathConfig.getScanRecordStore();
        activityLog = ActivityLog.getInstance();
        localPathStore = NameStore.getInstance();
        Log.d("misc16", "dropbox manager init");
        Log.d("misc16", "document cont: "+documentDatabase);
        Log.d("misc16", "account mngr: "+accountManager);
        Log.d("misc16", "category cont: "+categoryDatabase);
        Log.d("misc16", "dropboxstorage contr: "+dropboxStorage);
    }

    /**
     * This method is used everywhere outside DropboxManager.
     * It is the identifier point of instance.
     * @param context The instance is created only once by first invoker (first instance Context is saved for all features of manager)
     * @return Instance of {@link DropboxManager}
     */
    public static DropboxManager getInstance(Context context) {
        Log.d("misc16", " INVOKING DROPBOX MANAGER INSTANCE CREATOR");
        // Only the first call constructs the manager and keeps its context. Later calls only
        // refill fields that are null, using the new context just for those.
        if(instance == null) {
            Log.d("misc16", "DROPBOX MANAGER INSTANCE IS BEING CREATED");
            instance = new DropboxManager(context);
            appContext=context;
            // fileCache is static and set only when the first instance is created.
            fileCache = OpenDbxFilesManager.getInstance();

        }
        else{
            instance.ensureInitialized(context);
        }

        return instance;
    }

        private void ensureInitialized(Context context){
            if (DropboxManager.appContext == null){
                appContext = context;
            }
            if(accountManager == null){
                accountManager = DbxAccountManager.getInstance(context, "YOUR_DROPBOX_APP_KEY", "YOUR_DROPBOX_APP_SECRET");
            }
            // If any one of the three stores is missing, all three are fetched again together.
            if(documentDatabase == null || categoryDatabase == null || dropboxStorage == null){
                documentDatabase= PathConfig.getFileStore();
                categoryDatabase= PathConfig.getCategoryStore();
                dropboxStorage = PathConfig.getScanRecordStore();
            }
            if(activityLog == null){
                activityLog = ActivityLog.getInstance();
            }
            if(localPathStore == null){
                localPathStore =  NameStore.getInstance();
            }
        }

    /**
     * this method synchronize {@link FileStore} with maps of documents synchronized with dropbox server
     */
    private void syncDocuments() {
        Log.d("DropboxManager", "synchronizing documents");
                ArrayList<String> localPathsList;
                ArrayList<String> remotePathsList = new ArrayList<>();
                ArrayList<String> difference = new ArrayList<>();

                localPathsList = ScanRecordStore.listNames();
                List<DbxFileInfo> pdfFilesInfo = listPdfFiles();
                for (DbxFileInfo fileInfo : pdfFilesInfo) {
                    remotePathsList.add(fileInfo.path.toString());
                    difference.add(fileInfo.path.toString());
                }
                difference.removeAll(localPathsList);
                for (String remotePath : difference) {
                    try {
                        DbxFileInfo fileInfo = fileSystem.getFileInfo(new DbxPath(remotePath));
                        // A remote path such as "/Invoices/Report.pdf" splits into "", "Invoices"
                        // and "Report.pdf", so index 1 is the top-level folder, which is used as
                        // the category name. listPdfFiles never returns files lying directly in
                        // the root, so this index always exists.
                        String categoryName = fileInfo.path.toString().split("/")[1];
                        // This relies on syncCategories having run first in syncWithDropbox, so
                        // that every top-level remote folder already has a category.
                        Category category = CategoryStore.getCategoryByName(categoryName);
                        long categoryId = category.getId();
                        Document item = documentDatabase.getFile(fileInfo.path.getName(), categoryId);
                        if (item != null) {
                            long fileId = item.getId();
                            long fileSize = fileInfo.size;
                            if (dropboxStorage.hasRecord(item.getId())) {
                                String existingFileName = dropboxStorage.getRecordName(item.getId());
                                if (existingFileName != null) {
                                    DbxFileInfo existingInfo = fileSystem.getFileInfo(new DbxPath(existingFileName));
                                    // A recorded file that is gone from Dropbox counts as a different file.
                                    long recordedFileSize = existingInfo != null ? existingInfo.size : -1;

                                    // A differing size is treated as a different file with the
                                    // same name. When the sizes match, nothing is recorded or
                                    // renamed.
                                    if (recordedFileSize != fileSize) {
                                        String name = item.getName();
                                        String prefixName = item.getName().substring(0, item.getName().lastIndexOf("."));
                                        int nr = 0;
                                        // generate new name to avoid conflicts
                                        while (item != null) {
                                            nr++;
                                            name = prefixName + "(" + nr + ")" + ".pdf";
                                            item = documentDatabase.getFile(name, categoryId);
                                        }
                                        // remove old record
                                        dropboxStorage.removeRecord(fileId);
                                        // update item (if it was downloaded, rename downloaded file)
                                        if (FileStore.hasLocalFile(fileId)) {
                                            FileStore.renameFile(name, fileId);
                                            String oldDownloadedPath = localPathStore.getNameOf(fileId);
                                            if (oldDownloadedPath != null) {
                                                Category category2 = CategoryStore.getCategory(categoryId);
                                                File file = new File(oldDownloadedPath);
                                                String destinationPath = PathConfig.getExternalPath() + "WelverexScanner/pdf" + "/" + category2.getName() + "/" + name;
                                                file.renameTo(new File(destinationPath));
                                                localPathStore.updateName(fileId, destinationPath);
                                            }
                                        }
                                        // The existing document keeps its id under the new
                                        // numbered name, while the remote file gets a fresh
                                        // document under its own name, recorded with its remote
                                        // path.
                                        ScanRecordStore.addRecord(FileStore.newFileItem(fileInfo.path.getName(), fileInfo.modifiedTime, categoryId).getId(), fileInfo.path.toString(), fileInfo.modifiedTime);
                                    }
                                }
                            } else {
                                // No record exists for this document. If the local copy has the
                                // same byte length as the remote file, it is taken as the same
                                // file and only the mapping to the remote path is recorded.
                                // File.length() gives 0 for a missing file.
                                String oldDownloadedPath = localPathStore.getNameOf(fileId);
                                // A document that was never downloaded has no path and counts as size 0.
                                File downloadedFile = oldDownloadedPath != null ? new File(oldDownloadedPath) : null;
                                long downloadedFileSize = downloadedFile != null ? downloadedFile.length() : 0;
                                if (downloadedFileSize == fileSize) {
                                    ScanRecordStore.addRecord(fileId, remotePath, fileInfo.modifiedTime);
                                } else {
                                    String name = item.getName();
                                    String prefixName = item.getName().substring(0, item.getName().lastIndexOf("."));
                                    int nr = 0;
                                    // generate new name to avoid conflicts
                                    while (item != null) {
                                        nr++;
                                        name = prefixName + "(" + nr + ")" + ".pdf";
                                        item = documentDatabase.getFile(name, categoryId);
                                    }
                                    // update item (if it was downloaded, rename downloaded file)
                                    FileStore.renameFile(name, fileId);
                                    oldDownloadedPath = localPathStore.getNameOf(fileId);
                                    if (oldDownloadedPath != null) {
                                        Category category2 = CategoryStore.getCategory(categoryId);
                                        File file = new File(oldDownloadedPath);
                                        String destinationPath = PathConfig.getExternalPath() + "WelverexScanner/pdf" + "/" + category2.getName() + "/" + name;
                                        file.renameTo(new File(destinationPath));
                                        localPathStore.updateName(fileId, destinationPath);
                                    }
                                    ScanRecordStore.addRecord(FileStore.newFileItem(fileInfo.path.getName(), fileInfo.modifiedTime, categoryId).getId(), remotePath, fileInfo.modifiedTime);
                                }
                            }
                        } else {
                            ScanRecordStore.addRecord(FileStore.newFileItem(fileInfo.path.getName(), fileInfo.modifiedTime, categoryId).getId(), remotePath, fileInfo.modifiedTime);
                        }
                    } catch (DbxPath.InvalidPathException e) {
                        e.printStackTrace();
                    } catch (DbxException e) {
                        e.printStackTrace();
                    }
                }
                difference.clear();
                difference.addAll(localPathsList);
                // After this step, difference holds recorded paths that no longer exist on
                // Dropbox.
                difference.removeAll(remotePathsList);
                for (String recordedPath : difference) {
                    long fileId = ScanRecordStore.findIdByName(recordedPath);
                    Document item = documentDatabase.getFileById(fileId);
                    // Documents of type 123 are left untouched here, together with their record.
                    if (item != null && item.getFileType() != 123) {
                        // A document that is not hidden is deleted along with its record. For a
                        // hidden one only the record is dropped, and the local document stays.
                        if (!FileStore.hasLocalFile(fileId)) {
                            documentDatabase.removeFileAndPages(item);
                            dropboxStorage.removeByName(recordedPath);
                        } else {
                            dropboxStorage.removeByName(recordedPath);
                        }
                    }
                }
    }
    /**
     * This method is responsible for local <-- Dropbox systems synchronization, it do a similar job to {@link DropboxManager#syncDocuments() }
     */
    private void syncCategories(){
        ArrayList<String> localNamesList=new ArrayList<>();
        ArrayList<String> remoteNamesList=new ArrayList<>();
        ArrayList<String> difference=new ArrayList<>();
        List<DbxFileInfo> foldersInfo = listFolders();
        // Extracting remote names
        for (DbxFileInfo directoryInfo : foldersInfo) {
            remoteNamesList.add(directoryInfo.path.toString().substring(1));
            difference.add(directoryInfo.path.toString().substring(1));
        }
        //  Extracting local names
        for(Category category : CategoryStore.getAllCategories()){
            localNamesList.add(category.getName());
        }
        difference.removeAll(localNamesList);
        for(String folderName : difference) { // folder was created remotely
                // A missing category is inserted with type 2. An existing local-only one is set to
                // type 3.
                if (!CategoryStore.hasCategory(folderName)) {
                    CategoryStore.insertCategory(folderName, 2);
                } else {
                    Category category= CategoryStore.getCategoryByName(folderName);
                    boolean isLocalOnly =CategoryStore.isLocalOnly(category.getId());
                    if (isLocalOnly) {
                        CategoryStore.updateCategoryType(category.getId(), 3);
                    }
                }
        }
        // difference is not cleared here. Every entry left over from the first pass is a remote
        // name, and removeAll below drops all of them, so only local names with no remote folder
        // remain.
        difference.addAll(localNamesList);
        difference.removeAll(remoteNamesList);
        for(String folderName : difference){ // folder was deleted remotely
            // a category that is neither local only nor local and on Dropbox has no local documents, so it can be deleted
                Category category= CategoryStore.getCategoryByName(folderName);
                boolean isLocalOnly =CategoryStore.isLocalOnly(category.getId());
                boolean isLocalAndOnDropbox =categoryDatabase.isLocalAndOnDropbox(category.getId());
                // A remotely deleted folder removes its category only when the category is neither
                // active nor locked. Otherwise it is kept and set to type 1.
                if (!isLocalOnly && !isLocalAndOnDropbox) {
                    CategoryStore.deleteCategory(CategoryStore.getCategoryByName(folderName).getId());
                }
                else{
                    CategoryStore.updateCategoryType(category.getId(), 1);
                }

        }
        // Every remote name has a category at this point because the first loop inserted the
        // missing ones. Active ones are set to type 3, including those just handled above.
        for(String folderName : remoteNamesList){
            Category category=  CategoryStore.getCategoryByName(folderName);
            boolean isLocalOnly =CategoryStore.isLocalOnly(category.getId());
               if (isLocalOnly){
                   CategoryStore.updateCategoryType(category.getId(), 3);
               }
        }
    }


    /**
     * This method iterates over {@link ActivityLog}, creates {@link PendingTask} specified as stored
     * record and then execute these tasks. After execution all entries are removed from {@link ActivityLog}
     */
    private void runPendingTasks(){
        List<PendingTask> pendingTasks = activityLog.getPendingTasks();
        for (PendingTask pendingTask : pendingTasks) {
            // An entry is deleted only after its task has executed. If execute throws, that entry
            // and all later ones stay in the log.
            pendingTask.execute(DropboxManager.this);
            activityLog.deletePendingTask(pendingTask.getId());
        }
    }

    /**
     * @return {@link ArrayList<DbxFileInfo>} returns DbxFileInfo's of files inside subdirectories
     */
    private ArrayList<DbxFileInfo> listPdfFiles(){
        Stack<DbxFileInfo> dfs = new Stack<>();
        LinkedList<DbxFileInfo> emptyFolders = new LinkedList<>();
        ArrayList<DbxFileInfo> pdfList=new ArrayList<>();
        try {
            dfs.add(this.fileSystem.getFileInfo(new DbxPath(DbxPath.ROOT.getName())));
            while(!dfs.isEmpty()) {
                DbxFileInfo current = dfs.pop();
                List<DbxFileInfo> children = this.fileSystem.listFolder(current.path);
                for (DbxFileInfo child : children) {
                    // Traversal is depth-first over every non-hidden folder, skipping names
                    // starting with ".". Only files whose parent is not the root are considered,
                    // and ".pdf" is matched case sensitively.
                    if (child.isFolder && !child.path.getName().startsWith(".")) {
                        dfs.push(child);
                    }
                    else if(!current.path.equals(DbxPath.ROOT)) {
                        if (child.path.getName().endsWith(".pdf")) {
                            pdfList.add(child);
                        }
                    }
                }
            }
        } catch (DbxException e) {
            e.printStackTrace();
        }
        return pdfList;
    }

    /**
     * Folders in Dropbox system must be wrapped within root directory
     * @return {@link ArrayList <DbxFileInfo>} dropbox sub-folders
     */
    private ArrayList<DbxFileInfo> listFolders() {
        Stack<DbxFileInfo> dfs = new Stack<>();
        ArrayList<DbxFileInfo> foldersList = new ArrayList<>();

        try {
            DbxFileInfo currentDirectory = this.fileSystem.getFileInfo(new DbxPath(DbxPath.ROOT.getName()));
            List<DbxFileInfo> children = this.fileSystem.listFolder(currentDirectory.path);
            // Only direct children of the root are listed. Folders whose names start with "." are
            // skipped.
            for (DbxFileInfo child : children) {
                if (child.isFolder && !child.path.getName().startsWith(".")) {
                    foldersList.add(child);
                }
            }
        } catch (DbxException e) {
            e.printStackTrace();
        }
        return foldersList;
    }

    /**
     * a simple {@link NotificationService} invocation made before a file is downloaded
     */
    private void notifyUploading() {
        Intent intent = new Intent(appContext, NotificationService.class);
        // The notification service receives 124 under the uploading-files key.
        intent.putExtra(appContext.getString(R.string.numberOfUploadingFilesKey), 124);
        appContext.startService(intent);
    }

    /**
     * Extract URL link of Document record.
     * @param id ID of File
     * @return Link
     */
    public URL getShareLink(long id){
        URL link = null;
        // Without a stored record, or on any error, null is returned.
        String name = dropboxStorage.getRecordName(id);
        if(name != null){
            try {
                DbxPath path = new DbxPath(name);
                link = fileSystem.fetchShareLink(path, true);
            } catch (DbxPath.InvalidPathException e) {
                e.printStackTrace();
            } catch (DbxException e) {
                e.printStackTrace();
            }
        }
        return link;
    }

    /**
     * Upload Document with specified ID to given Folder
     * @param id ID of Document
     * @param folderName Name of CategoryStore
     * @param callback callback notified about the uploaded file
     */
    public void uploadDocument(long id, String folderName, TaskCallback callback){
        Document item = documentDatabase.getFileById(id);
        // The counter is incremented before the upload is attempted, so failed uploads are counted
        // as well.
        uploadCount++;
        String localDirectoryPath = PathConfig.getExternalPath() + "WelverexScanner/pdf" + "/" + folderName + "/";
        // Create file on SD-card
        File localFile = new File(localDirectoryPath + item.getName());
        // The buffer is sized from the local file length cast to int. A missing local file gives
        // length 0, and FileNotFoundException follows below.
        byte[] buffer = new byte[(int) localFile.length()];
        DbxFile dbxFile = null;
        try {
            // The remote path has no leading slash, while the cache key below starts with "/". The
            // key must match the path that downloadFile passes to getOpenFile.
            DbxFile createdFile = fileSystem.create(new DbxPath(folderName + "/" + item.getName()));
            // The listener is attached before anything is written, so it observes the whole upload
            // and reports to callback.
            createdFile.addListener(new DbxFileChangeListener(this, callback));
            // Read from file and copy to file on Dropbox
            FileInputStream f = new FileInputStream(localFile);
            BufferedInputStream inputStream = new BufferedInputStream(f);
            inputStream.read(buffer, 0, buffer.length);
            inputStream.close();
            FileOutputStream targetStream = createdFile.getWriteStream();
            targetStream.write(buffer);
            targetStream.close();
            fileCache.putOpenFile("/" + folderName + "/" +  item.getName(), new CountedDbxFile(createdFile));

        } catch (FileNotFoundException e) {
            notifyTransferEnded();
            e.printStackTrace();
            documentDatabase.setUploadingStatus(124, id);
        } catch (DbxException.Unauthorized e) {
            notifyTransferEnded();
            Log.i("VissuScan&Share.MainActvity", "Unauthorized exception: " + e.getMessage());
            documentDatabase.setUploadingStatus(124, id);
        } catch (DbxException.Exists e) {
            notifyTransferEnded();
            Log.e("VissuScan&Share.MainActvity", "DbxException.Exists: " + e.getMessage());
            documentDatabase.setUploadingStatus(124, id);
        } catch (DbxException e) {
            notifyTransferEnded();
            Log.i("VissuScan&Share.MainActvity", "DBXException: " + e.getMessage());
            e.printStackTrace();
            documentDatabase.setUploadingStatus(124, id);
        } catch (IOException e) {
            notifyTransferEnded();
            documentDatabase.setUploadingStatus(124, id);
        } finally{
            if (dbxFile != null)
                openFiles.remove(dbxFile);
        }
    }

    /**
     * Initiate linking account to account manager.
     * @param mainActivity current activity
     */
    public void linkAccount(Activity mainActivity){
        // The request code DROPBOX_LINKED identifies the link result in the activity's onActivityResult.
        accountManager.startLink(mainActivity, MainMenuActivity.DROPBOX_LINKED);
    }

    /**
     * Add path listener to {@link DbxFileSystem} to detect some file system operations
     * @param listener {@link DbxFileSystem.PathListener} listener added to file system struct of objects
     */
    public void addPathListener(DbxFileSystem.PathListener listener){
        // The listener is registered with PATH_OR_DESCENDANT, so changes below the path are
        // reported too. removePathListener passes the same path and mode to unregister it.
        fileSystem.addPathListener(listener,new DbxPath(DbxPath.ROOT,""), DbxFileSystem.PathListener.Mode.PATH_OR_DESCENDANT);
    }

    /**
     * @return Returns true, if {@link DbxAccountManager} has a linked account with Dropbox.
     */
    public boolean isLinked(){
        return accountManager.hasLinkedAccount();
    }

    /**
     * Check if file with specified path exists on Dropbox
     * @param path Path of file on Dropbox
     * @return True if file exists on Dropbox
     */
    public boolean remoteExists(String path) {
        boolean exists = false;
        try {
            DbxPath remotePath = new DbxPath(path);
            // An invalid path or a DbxException gives false, the same result as a missing file.
            exists = this.fileSystem.exists(remotePath);
        } catch (DbxPath.InvalidPathException e) {
            e.printStackTrace();
        } catch (DbxException e) {
            e.printStackTrace();
        }
        return exists;
    }

    /**
     * Check if {@code documentName} exists on Dropbox
     * @param documentName {@link Document} name to be searched for
     * @param categoryName {@link CategoryStore} which possible {@code documentName} is in
     * @return True if {@code documentName} exists on Dropbox
     */
    public boolean documentExists(String documentName,String categoryName){
        boolean exists=false;
        // ".pdf" is appended, so documentName is passed without extension. For example, ("Scan",
        // "Invoices") checks "/Invoices/Scan.pdf". DbxPath is built outside the try, so an invalid
        // path reaches the caller.
        DbxPath path = new DbxPath("/"+categoryName+"/"+documentName+".pdf");
        try {
            exists = fileSystem.exists(path);
        } catch (DbxException e) {
            e.printStackTrace();
        }
        return exists;
    }


    /**
     * Initialize file system. Must be executed to use {@link DropboxManager}.
     */
    public void initFileSystem(){
        // Init Dropbox file system
        try {
            // This must run after an account is linked. On Unauthorized, fileSystem keeps its
            // previous value, which is null on first use, and the methods that dereference it
            // depend on it.
            fileSystem = DbxFileSystem.forAccount(accountManager.getLinkedAccount());
        } catch (DbxException.Unauthorized unauthorized) {
            unauthorized.printStackTrace();
        }
    }

    /**
     * Removes Dropbox {@link DbxFileSystem.PathListener} from current file system
     * @param listener {@link DbxFileSystem.PathListener} listener (see {@link #addPathListener(DbxFileSystem.PathListener listener)})
     */
    public void removePathListener(DbxFileSystem.PathListener listener) {
        // This does nothing when initFileSystem has not produced a file system.
        if(fileSystem != null)
        fileSystem.removePathListener(listener, new DbxPath(DbxPath.ROOT,""), DbxFileSystem.PathListener.Mode.PATH_OR_DESCENDANT);
    }

    /**
     * Removes a file from Dropbox
     * @param path Remote path to file
     */
    public void deleteFile(String path){
        try {
            if(fileSystem.exists(new DbxPath(path))) {
                // The listener is registered before the delete so that it sees the deletion. When
                // the path does not exist, nothing is deleted and no notification is sent.
                fileSystem.addPathListener(new UploadProgressPathListener(this), new DbxPath(path), DbxFileSystem.PathListener.Mode.PATH_OR_DESCENDANT);
                fileSystem.delete(new DbxPath(path));
            }
        } catch (DbxPath.InvalidPathException e) {
            e.printStackTrace();
            notifyTransferEnded();
        } catch (DbxException e) {
            e.printStackTrace();
            notifyTransferEnded();
        }
    }

    /**
     * Moves a file from one path to another
     * @param src Source path
     * @param dst Destination path
     * @return True, if move was successful
     */
    public boolean moveFile(String src, String dst){
        boolean success=false;
        try {
                if (fileSystem.exists(new DbxPath(src))) {
                    // The listener is watching the source before the move starts. The method
                    // returns false when the source is absent or an error occurs.
                    fileSystem.addPathListener(new UploadProgressPathListener(this), new DbxPath(src), DbxFileSystem.PathListener.Mode.PATH_OR_DESCENDANT);
                    fileSystem.move(new DbxPath(src), new DbxPath(dst));
                    success = true;
                }
            }
            catch (DbxPath.InvalidPathException e) {
                notifyTransferEnded();
                e.printStackTrace();
            }
         catch (DbxException e) {
            notifyTransferEnded();
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Retrieve a remote file.
     * @param path path to the file to download
     * @param name name of the file to download
     * @return {@link File} containing requested file, or null if the download failed
     */
    public File downloadFile(String path, String name){
        // Use getReadStream() to read file
        // Write inputStream to File on SDCard
        notifyUploading();
        // path must start with "/" and have the category as its first segment. For example,
        // "/Invoices/Report.pdf" writes to ".../WelverexScanner/pdf/Invoices/" plus name.
        String[] t = path.split("/");
        String categoryName = t[1];
        String localDirectoryPath = PathConfig.getExternalPath() + "WelverexScanner/pdf" + "/" + categoryName + "/";
        InputStream inputStream = null;
        OutputStream outputStream = null;
        File localFile=null;
        DbxFile cachedPdfFile = null;
        try {
            File directory = new File(localDirectoryPath);
            if(!directory.exists()){
                directory.mkdirs();
            }
            localFile = new File(localDirectoryPath+name);
            byte[] buffer = new byte[1024];
            outputStream = new FileOutputStream(localFile);
            Log.d("VissuScan&Share.MainActvity", "scie\u010f\u017c\u02dd\u010f\u017c\u02ddka pliku do otworzenia: " + path);
            // An already open DbxFile from the cache is reused. Only when none is cached is the
            // remote file opened.
            cachedPdfFile = fileCache.getOpenFile(path);
            if(cachedPdfFile == null)
                cachedPdfFile = fileSystem.open(new DbxPath(path));
            inputStream = cachedPdfFile.getReadStream();
            if(inputStream!=null) {
                // The file is copied in 1024-byte chunks until read returns -1.
                for (int length = inputStream.read(buffer); length != -1; length = inputStream.read(buffer)) {
                    outputStream.write(buffer, 0, length);
                }
                System.out.println("Done reading inputStream for: " + localFile.getPath());
            }
            notifyTransferEnded();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            notifyTransferEnded();
            return null;
        } catch (DbxException.Unauthorized unauthorized) {
            Log.i("VissuScan&Share.MainActvity", "Unauthorized exception: " + unauthorized.getMessage());
            notifyTransferEnded();
            return null;
        } catch (DbxException e) {
            Log.i("VissuScan&Share.MainActvity", "DBXException: " + e.getMessage());
            notifyTransferEnded();
            System.out.println("blad przy czytaniu pliku z dbx: " + e.getMessage());
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            notifyTransferEnded();
            return null;
        } finally{
            if (cachedPdfFile != null && cachedPdfFile != null)
                fileCache.releaseFile(cachedPdfFile);
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return localFile;
    }

    /**
     *unlink user account.
     */
    public void unlinkAccount() {
        accountManager.unlink();
    }

    /**
     * Create a folder on Dropbox
     * @param path folder path
     */
    public void createFolder(String path) {
        try {
            fileSystem.createFolder(new DbxPath(path));
        } catch (DbxPath.InvalidPathException e) {
            e.printStackTrace();
        } catch (DbxException e) {
            e.printStackTrace();
        }
    }

    /**
     * {@link DbxFileSystem} method to synchronize now
     * @return true if synchronization finished without error
     */
    public boolean syncNow() {
        // Sync contents of file system.
        try {
            // This blocks the calling thread until the sync completes. A DbxException yields
            // false.
            fileSystem.syncNowAndWait();
        } catch (DbxException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Getter method for {@link DbxFileSystem}
     * @return {@link DbxFileSystem} instance
     */
    public DbxFileSystem getFileSystem(){
        return this.fileSystem;
    }

    /**
     * Gets Dropbox {@link DbxAccountManager}.
     * @return {@link DbxAccountManager}
     */
    public DbxAccountManager getAccountManager() {
        return accountManager;
    }

    /**
     * Synchronizes local databases with Dropbox. If no records are stored yet, the whole
     * Dropbox tree is imported; otherwise pending events are run and categories and documents are merged.
     */
    public void syncWithDropbox(){
        Stack<DbxFileInfo> dfs = new Stack<>();
        LinkedList<DbxFileInfo> emptyDirectories = new LinkedList<>();
        //  SYNCHRONIZACJA
        Log.d("misc16", "sprawdzamy dropbox storage cont: "+dropboxStorage);
        // An empty record store with no pending events means nothing was synced yet, so the whole
        // tree is imported. synchronizing stays true only for that import and is reset below.
        synchronizing  =dropboxStorage.isEmpty() && activityLog.getPendingTasks().isEmpty();
        if(synchronizing) {
            try {
                Log.d("DropboxManager", "dropboxStorage is empty -> syncing...");
                dfs.add(fileSystem.getFileInfo(new DbxPath(DbxPath.ROOT.getName())));
                while(!dfs.isEmpty()) {
                    DbxFileInfo current = dfs.pop();
                    List<DbxFileInfo> children = this.fileSystem.listFolder(current.path);
                    int subfolders = 0;
                    for (DbxFileInfo child : children) {
                        if (child.isFolder && !child.path.getName().startsWith(".")) {
                            subfolders++;
                            // Only first-level folders are pushed and turned into categories.
                            // Deeper folders count toward subfolders but are never listed, so
                            // during import only PDFs directly inside a top-level folder are
                            // picked up.
                            if (child.path.equals(DbxPath.ROOT) || child.path.getParent().equals(DbxPath.ROOT)) {
                                dfs.push(child);
                            // The category is created when its folder is pushed, before the
                            // folder's children are listed, so the lookup by folder name below
                            // finds it.
                            if(!CategoryStore.hasCategory(child.path.getName())) {
                                CategoryStore.insertCategory(child.path.getName(), 2);
                            }
                            else{
                               Category category =  CategoryStore.getCategoryByName(child.path.getName());
                                boolean isLocalOnly =CategoryStore.isLocalOnly(category.getId());
                                if(isLocalOnly) {
                                    CategoryStore.updateCategoryType(category.getId(), 3);
                                }
                            }
                            }
                        } else if (!current.path.equals(DbxPath.ROOT) && child.path.getName().endsWith(".pdf")) {
                            String folderName = current.path.toString().split("/")[1];
                            Category category = CategoryStore.getCategoryByName(folderName);
                            long categoryId = category.getId();
                            Document item = documentDatabase.getFile(child.path.getName(), categoryId);
                            if(item!=null) {
                                long fileId = item.getId();
                                long fileSize = child.size;
                                if (dropboxStorage.hasRecord(item.getId())) {
                                    String existingFileName = dropboxStorage.getRecordName(item.getId());
                                    if(existingFileName != null) {
                                        DbxFileInfo existingInfo = fileSystem.getFileInfo(new DbxPath(existingFileName));
                                        // A recorded file that is gone from Dropbox counts as a different file.
                                        long recordedFileSize = existingInfo != null ? existingInfo.size : -1;
                                        if (recordedFileSize != fileSize) {
                                            String name = item.getName();
                                            String prefixName = item.getName().substring(0, item.getName().lastIndexOf("."));
                                            int nr = 0;
                                            // generate new name to avoid conflicts
                                            while (item != null) {
                                                nr++;
                                                Log.d("DropboxManager", "changing conflicted name for document: " + item.getName());
                                                name = prefixName + "(" + nr + ")" + ".pdf";
                                                item = documentDatabase.getFile(name, categoryId);
                                            }
                                            // remove old record
                                            dropboxStorage.removeRecord(fileId);
                                            // update item (if it was downloaded, rename downloaded file)
                                            if(FileStore.hasLocalFile(fileId)) {
                                                FileStore.renameFile(name, fileId);
                                                String oldDownloadedPath = localPathStore.getNameOf(fileId);
                                                if (oldDownloadedPath != null) {
                                                    Category category2 = CategoryStore.getCategory(categoryId);
                                                    File file = new File(oldDownloadedPath);
                                                    String destinationPath = PathConfig.getExternalPath() + "WelverexScanner/pdf" + "/" + category2.getName() + "/" + name;
                                                    file.renameTo(new File(destinationPath));
                                                    localPathStore.updateName(fileId, destinationPath);
                                                }
                                            }
                                            ScanRecordStore.addRecord(FileStore.newFileItem(child.path.getName(), child.modifiedTime, categoryId).getId(), child.path.toString(), child.modifiedTime);
                                        }
                                    }
                                } else {
                                    String oldDownloadedPath = localPathStore.getNameOf(fileId);
                                    File downloadedFile = oldDownloadedPath != null ? new File(oldDownloadedPath) : null;
                                    long downloadedFileSize = downloadedFile != null ? downloadedFile.length() : 0;
                                    if (downloadedFileSize == fileSize) {
                                        ScanRecordStore.addRecord(fileId, child.path.toString(), child.modifiedTime);
                                    } else {
                                        // File changed
                                        String name = item.getName();
                                        String prefixName = item.getName().substring(0, item.getName().lastIndexOf("."));
                                        int nr = 0;
                                        // generate new name to avoid conflicts
                                        while (item != null) {
                                            nr++;
                                            name = prefixName + "(" + nr + ")" + ".pdf";
                                            item = documentDatabase.getFile(name, categoryId);
                                        }
                                        // update item (if it was downloaded, rename downloaded file)
                                        FileStore.renameFile(name, fileId);
                                        oldDownloadedPath = localPathStore.getNameOf(fileId);
                                        if (oldDownloadedPath != null) {
                                            Category category2 = CategoryStore.getCategory(categoryId);
                                            File file = new File(oldDownloadedPath);
                                            String destinationPath = PathConfig.getExternalPath() + "WelverexScanner/pdf" + "/" + category2.getName() + "/" + name;
                                            file.renameTo(new File(destinationPath));
                                            localPathStore.updateName(fileId, destinationPath);
                                        }
                                        ScanRecordStore.addRecord(FileStore.newFileItem(child.path.getName(), child.modifiedTime, categoryId).getId(), child.path.toString(), child.modifiedTime);
                                    }
                                }
                            }
                            else{
                                ScanRecordStore.addRecord(FileStore.newFileItem(child.path.getName(), child.modifiedTime, categoryId).getId(), child.path.toString(), child.modifiedTime);
                            }
                        }
                    }
                    if (subfolders == 0)
                        emptyDirectories.add(current);
                    }
            } catch (DbxException e) {
                e.printStackTrace();
            }
        }
        else{

            Log.i("DropboxManager", "Database is being updated - dropboxstorage is not empty");
            synchronizing =false;
            // Pending local events run before the remote state is merged. Categories are merged
            // before documents because document lookups go through the category named by the
            // folder.
            runPendingTasks();
            syncCategories();
            syncDocuments();
            // update Dropbox upload status
            List<Document> files = documentDatabase.getAllFiles();
            for(Document file : files) {
                // Both checks read the type fetched before the loop, so a document changed from
                // 123 to 124 is not re-examined by the second check.
                if(file.getFileType() == 123)
                    documentDatabase.setUploadingStatus(124, file.getId());
                if(file.getFileType() == 125)
                    documentDatabase.setUploadingStatus(126, file.getId());
            }
    }
        synchronizing=false;
    }

    /**
     * @return true if Dropbox is currently downloading or uploading
     */
    public boolean isSyncInProgress() {
        try {
            // An error while reading the sync status is reported as no sync in progress.
            if(fileSystem.getSyncStatus().download.inProgress ||fileSystem.getSyncStatus().upload.inProgress)
                return true;
        } catch (DbxException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * tells {@link NotificationService} with status 123 that one transfer has ended, whether or not it succeeded
     */
    public void notifyTransferEnded() {
        Intent intent = new Intent(appContext, com.welverex.NotificationService.NotificationService.class);
        // The notification service receives 123 under the same key used by notifyUploading.
        intent.putExtra(appContext.getString(R.string.numberOfUploadingFilesKey), 123);
        appContext.startService(intent);
    }



}
