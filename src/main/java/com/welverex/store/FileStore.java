package com.welverex.store;

import com.welverex.database.category.DocumentDao;
import com.welverex.database.category.PageDao;
import com.welverex.model.entity.Document;
import com.welverex.model.entity.Page;
import com.welverex.m.pending.DocumentLocation;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

/**
 *  Access to the documents in the local storage.
 */
public class FileStore {
    private static FileStore instance = null;

    /**
     * Creates a new instance of the storage to documents in the local storage.
     */
    private FileStore() {
        
    }

    /**
     * The class is tied to a singleton instance, since it does not store any data by itself.
     * @return The singleton instance of the class.
     */
    public static FileStore getInstance() {
        // Only the non-static methods below need this instance.
        if (instance == null) {
            instance = new FileStore();
        }
        return instance;
    }
    
    
    /**
     * Creates an unique filename for the uploaded document.
     * @param extension The code of the file type.
     * @return The filename for the new document.
     */
    public static String getFileTypeName(int extension) {
        // The unique name is produced by DocumentDao from the extension code.
        return DocumentDao.generateUniqueFilePath(extension);
    }
    
    
    /**
     * Creates a new file in the storage and assigns a new unique id to it.
     * @param fileTitle The title of the file, including its extension.
     * @param fileTimestamp The creation time of the file.
     * @param categoryId The id of the category which the file belongs to.
     * @return The Java object representing the new file.
     */
    public static Document newFileItem(String fileTitle, Date fileTimestamp, long categoryId) {
        // The row is inserted before the title is parsed, so a title failing below leaves it
        // stored.
        long fileId = DocumentDao.insertDocumentMetadata(fileTitle, fileTimestamp, categoryId);
        // The title needs a dot: "scan.v2.pdf" gives the name "scan.v2"; without a dot
        // substring(0, -1) throws.
        return new Document(fileId, fileTitle, fileTitle.substring(0, fileTitle.lastIndexOf(".")), fileTimestamp);
    }
    
    
    /**
     * Creates a new file in the local storage and assigns a new unique Id to it.
     * @param documentName The name of the file, with its extension.
     * @param description The description of the file.
     * @param dateOfCreation The timestamp of the file creation.
     * @param thumbPath The file name of its thumbnail.
     * @param categoryId The id of the category which the file belongs to.
     * @return The unique id of the new file.
     */
    public static long insertFile(String documentName, String description, Date dateOfCreation, String thumbPath, long categoryId) {
        // Returns the id assigned to the new document row.
        return DocumentDao.insertDocument(documentName, description, dateOfCreation, thumbPath, categoryId);
    }
    
	
    /**
     * Retrieves the details about a particular file from the storage.
     * @param fileId The unique id of the file that is to be retrieved.
     * @return The Java object representing the file, null if it doesn't exist.
     */
    public Document getFileById(long fileId) {
        return DocumentDao.getDocumentById(fileId);
    }
    
    
    /**
     * Retrieves a file based on its human-friendly name.
     * @param documentName The unique name of the file.
     * @return The document with the provided filename.
     */
    public Document findFile(String documentName) {
        return DocumentDao.getDocumentByName(documentName);
    }
    
    
    /**
     * Retrieves all files from the local storage.
     * @return The list of all Java object representations of all files.
     */
    public ArrayList<Document> getAllFiles() {
        // The empty list is replaced by the DAO result, so the return value is whatever the DAO
        // gives.
        ArrayList<Document> mobileTerminalDocs = new ArrayList<Document>();
        
        mobileTerminalDocs = DocumentDao.getAllDocuments();
       
        return mobileTerminalDocs;
    }
    
    
    /**
     * Retrieves the documents that have local copies.
     * @return The list of documents with local copies.
     */
    public ArrayList<Document> getRecentFiles() {
    	return DocumentDao.getDocumentsWithLocalCopies();
    }
    
    
    /**
     * Retrieves all files from the local storage which are in the passed category
     * @return The list of all Java object representations of all files.
     */
    public ArrayList<Document> getFilesOf(long categoryId) {
        ArrayList<Document> mobileTerminalDocs = new ArrayList<Document>();
        
        // The empty list is replaced by the DAO result for that category.
        mobileTerminalDocs = DocumentDao.getDocumentsByCategory(categoryId);
       
        return mobileTerminalDocs;
    }
    
    
    /**
     * Retrieves a single file from the local storage.
     * @param fileTitle The unique name of the file that is to be retrieved.
     * @param categoryId The category that file belongs to
     * @return The Java object representing the file, null if not found.
     */
    public Document getFile(String fileTitle, long categoryId) {
        return DocumentDao.getDocumentByNameAndCategory(fileTitle, categoryId);
    }
    
    
    /**
     * Permanently removes a file and its pages from the local storage.
     * @param doc The file to delete; nothing is deleted if it is null.
     * @return Always true.
     */
    public Boolean removeFileAndPages(Document doc) {
        // A null document deletes nothing and still returns true.
        if (doc != null) {
            // attempt to delete the pages as well
            LinkedList<Page> pages = PageDao.getPagesForDocument(doc.getId());
            // Each page's image files and row are handled by EntryStore before the document call
            // below; a null page list skips this.
            if (pages != null) {
                EntryStore entryStore = EntryStore.getInstance();
                Iterator<Page> i = pages.iterator();
                while (i.hasNext()) {
                    Page p = i.next();
                    entryStore.removePage(p);
                }
            }
            DocumentDao.removeDocument(doc.getId());
        }
        return true;
    }
    
    
    /**
     * Permanently removes a document from the local storage, without removing it's associated pages
     * @param documentId The unique Id of the file to delete.
     * @return Always true.
     */
    public Boolean removeFile(long documentId) {
        
        DocumentDao.removeDocument(documentId);
        return true;
    }
    
    /**
     * Permanently removes a file and associated relationships from the storage, leaving only the metadata about that document
     * @param documentId The unique id of the file to delete.
     */
    public static void deleteFileById(long documentId) {
        DocumentDao.removeDocumentWithoutPaths(documentId);
    }
    
    /**
     * Deletes all of the documents in the category identified by the passed categoryId.
     */
    public void deleteFileGroup(long categoryId) {
    	DocumentDao.deleteDocumentsByCategory(categoryId);
    }
    
    /**
     * Changes the category of an existing file.
     * @param newCategoryId The unique Id of the new category that the file belongs to.
     * @param documentId The unique id of the file in the local storage.
     */
    public static void moveFile(long newCategoryId, long documentId) {
    	DocumentDao.setDocumentCategory(newCategoryId, documentId);
    }
    
    /**
     * Changes the stored description of a file.
     * @param documentId The unique id of the file in the local storage.
     * @param description The new description.
     */
    public static void setFileDescription(long documentId, String description) {
        // renameFile below changes the document name itself.
        DocumentDao.setDocumentDescription(documentId, description);
    }

    
    /**
     * Gives the file a new name.
     * @param newName The new name of the file.
     * @param documentId The unique id of the file.
     */
    public static void renameFile(String newName, long documentId) {
    	DocumentDao.renameDocument(newName, documentId);
    }
    
	
    /**
     * Sets the downloading flag of a file.
     * @param flag The new flag value.
     * @param documentId The unique id of the file in the local storage.
     */
    public void setDownloadingStatus(int flag, long documentId) {
    	// The flag is written as the downloading status.
    	DocumentDao.setDownloadingStatus(flag, documentId);
    }
    
    
    
    /**
	 * Sets the uploading status of a file.
	 * @param fileCode The new uploading status.
	 * @param documentId The unique id of the file in the local storage.
	 */
    public void setUploadingStatus(int fileCode, long documentId) {
        DocumentDao.setUploadingStatus(fileCode, documentId);
    }

    
    /**
     * Determines if the file has a local file path to refer to for display.
     * @param documentId The unique id of the file to check.
     * @return True if the file has a local representation, false otherwise.
     */
    public static boolean hasLocalFile(long documentId) {
        // True means a local full path exists for the document.
        return DocumentDao.hasLocalFullPath(documentId);
    }
    

    /**
     * Retrieves the filename of a file and it's associated location
     * @param documentId The unique id of the file to get.
     * @return The object containing the requested information.
     */
    public DocumentLocation getFileLocation(long documentId) {
        // The returned object carries the filename together with its location.
        return DocumentDao.getDocumentLocation(documentId);
    }
    
	
	/**
	 * Clears the content of the local document storage.
	 */
	public void clearFiles() {
		DocumentDao.removeStaleDocuments();
	}
	
	/**
	 * Removes the documents that have no file path.
	 */
	public void resetFiles() {
	    DocumentDao.removeDocumentsWithoutFilePath();
	}
	
	
}
