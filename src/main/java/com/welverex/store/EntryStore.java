package com.welverex.store;

import com.welverex.config.PathConfig;
import com.welverex.database.category.PageDao;
import com.welverex.model.entity.Document;
import com.welverex.model.entity.Page;
import com.welverex.tasks.FileDeleter;

import java.util.Iterator;
import java.util.List;

/**
 * Handles all functionality relating to Entry objects - they represent a single page in the storage.
 */
public class EntryStore {
    
    private static EntryStore instance = null;
    
    /**
     * Creates a new instance of the entry storage.
     */
    private EntryStore() {
        
    }
    
    /**
     * Retrieves singleton instance of the entry storage. Creates a new instance if
     * the singleton wasn't still created.
     * @return The singleton object.
     */
    public static EntryStore getInstance() {
        if (instance == null) { 
            instance = new EntryStore(); 
        }
        
        return instance;
    }
    
    
    /**
     * Creates a new unique entry in the local storage.
     * @param document The document under which to store the entry.
     * @param fullFilePath The file path of the document to which to assign the entry.
     * @return The object representation of the entry.
     */
    public Page createEntry(Document document, String fullFilePath) {
        // Thumbnail and processed paths start as null and are set later through the setters below.
        long entryId = PageDao.insertPage(document.getId(), fullFilePath, null, null);
        // The object is built from the arguments instead of being read back from storage.
        return new Page(entryId, document.getId(), fullFilePath);
    }
    
    
    /**
     * Retrieves an entry based on its id.
     * @param entryId The unique id of the entry that we want to retrieve.
     * @return The object representation of the entry.
     */
    public Page getEntryById(Long entryId) {
        return PageDao.getPage(entryId);
    }
    
    
    /**
     * Retrieves a list of entries of a given Document in the storage.
     * @param document The document of which to return all entries.
     * @return The list of entries attached to the given document.
     */
    public List<Page> getEntriesOf(Document document) {
        if (document != null) {
            return PageDao.getPagesForDocument(document.getId());
        } else {
            // A null document yields null rather than an empty list.
            return null;
        }
    }
    
    /**
     * Deletes an entry from the storage.
     * @param page The entry to delete from the storage.
     */
    public void removePage(Page page) {
        // Image files go first, then the page row; the full path is passed even when null.
        FileDeleter.deleteFile(PathConfig.getFullPhotoPath() + page.getFullFilePath());
        if (page.getThumbnailPath() != null) {
            FileDeleter.deleteFile(PathConfig.getThumbPath() + page.getThumbnailPath());
        }
        
        if (page.getProcessedFilePath() != null) {
            FileDeleter.deleteFile(PathConfig.getFullPhotoPath() + page.getProcessedFilePath());
        }
        
        PageDao.deletePage(page.getId());
    }
    
    /**
     * Sets the local file path for a given entry.
     * @param localFullPath The path of a given entry in the local storage.
     * @param entry The entry which to update with a path.
     */
    public void setFullFilePath(String localFullPath, Page entry) {
        PageDao.setFullFilePath(localFullPath, entry.getId());
    }
    
    
    /**
     * Sets the thumbnail path to the entry located in the local storage.
     * @param thumbPath The path of the provided entry's thumbnail in the local storage.
     * @param entry The entry of which to update the thumbnail path.
     */
    public void setThumbnailFilePath(String thumbPath, Page entry) {
        PageDao.setThumbnailFilePath(thumbPath, entry.getId());
    }
    
    
    /**
     * Sets the path of a prescanned corrected entry to be stored on the local drive in the storage.
     * @param scannedFullPath The path of the processed entry in the local storage.
     * @param entry The entry of which to update the entry.
     */
    public void setProcessedFilePath(String scannedFullPath, Page entry) {
        PageDao.setProcessedFilePath(scannedFullPath, entry.getId());
    }
    
    
    /**
     * Stores the new ordering of entries in the storage. 
     * @param orderToStore A list of entries in the new order with respect to which to store the entries.
     */
    public void reorderEntries(List<Page> orderToStore) {
        // Numbers start at 0 in list order, e.g. [p7, p3, p9] gives 0, 1, 2; pages missing from
        // the list keep their numbers and an empty list changes nothing.
        int i = 0;
        
        Iterator<Page> itr = orderToStore.iterator();
        while(itr.hasNext()) {
            Page e = itr.next();
            PageDao.setPageNumber(i, e.getId());
            i++;
        }
    }

    /**
     * Adds an entry to a document.
     * @param docToAssign The document to which to match the entry.
     * @param entry The entry that we want to update.
     */
    public void attachPage(Document docToAssign, Page entry) {
        // Only the page's document link is changed.
        PageDao.setPageDocument(docToAssign.getId(), entry.getId());
    }
    
}
