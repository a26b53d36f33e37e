package com.welverex.store;

import com.welverex.config.PathConfig;
import com.welverex.database.category.PageDao;
import com.welverex.database.category.TemporaryDocumentDao;
import com.welverex.model.entity.Document;
import com.welverex.model.entity.Page;
import com.welverex.tasks.DeleteFilesTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.ListIterator;

/** 
 * Access to the scans, the temporary documents in the local storage.
 */
public class ScanStore {
	private static ScanStore instance = null;

	
	/**
	 * Constructor of the document operation object.
	 */
	private ScanStore() {
		
	}

    public static ScanStore getInstance() {
        if (instance == null) {
            instance = new ScanStore();
        }
        return instance;
    }

	/**
	 * Stores a new temporary document in the repo.
	 * @param docFname The unique Filename of the created document.
	 * @param docFormatName The unique document name assigned by the client.
	 * @return The Java object representation of the new document.
	 */
	public static Document createScan(String docFname, String docFormatName) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

		Date epoch = new Date();
		// formats the date; the result is not used
		sdf.format(epoch);

		// The stored timestamp is the time of this call.
		long id = TemporaryDocumentDao.saveTemporaryDocument(docFname, docFormatName, epoch);

		// The scan is returned with null in the third field and the id assigned by storage.
		return new Document(id, docFname, null, epoch);
	}
	
	
	/**
	 * Stores a new path name for a thumbnail
	 * @param thumbnailName a string containing the file name of the thumbnail with an extension
	 * @param doc The document whose thumbnail path is updated.
	 */
	public static void updateThumbnailPath(String thumbnailName, Document doc) {
		TemporaryDocumentDao.updateThumbnailPath(thumbnailName, doc.getId());
	}

	public static ArrayList<Document> getAllScans() {
		return TemporaryDocumentDao.getAllTemporaryDocuments();
	}
	
	public Document getScan(long id) {
		return TemporaryDocumentDao.getTemporaryDocumentById(id);
	}
	
	public static void deleteScan(long id) {
		TemporaryDocumentDao.deleteTemporaryDocument(id);
	}
	
	
	/**
	 * Moves the pages of a scan to another document and removes the scan from the temporary documents.
	 * @param docToAccept The document that receives the pages.
	 * @param scanDoc The scan whose pages are moved.
	 * @return Always null.
	 */
	public Document mergeScan(Document docToAccept, Document scanDoc) {

		// Expects a non-null page list; a null list throws in the loop below.
		LinkedList<Page> pages = PageDao.getPagesForDocument(scanDoc.getId());
		EntryStore entryStore = EntryStore.getInstance();

		// Pages are moved one at a time, so a failure partway leaves some pages moved.
		for (Page p : pages) {
			entryStore.attachPage(docToAccept, p);
		} 

		TemporaryDocumentDao.removeTemporaryDocument(scanDoc.getId());

		// Callers get null, not the receiving document.
		return null;
	}

    /**
     * Deletes the image files of all pages of the scan in the background. The thumbnail
     * that the scan itself uses is kept.
     * @param id The id of the scan.
     */
    public void deleteScanFiles(long id) {
        Document doc = getScan(id);
        // A missing scan makes getEntriesOf return null, which skips everything below.
        LinkedList<Page> entries = (LinkedList<Page>) EntryStore.getInstance().getEntriesOf(doc);

        if (entries != null) {
            ListIterator<Page> iter = entries.listIterator();

            // Each page adds at most three paths.
            ArrayList<String> filesToDelete = new ArrayList<String>(entries.size() * 3);
            while (iter.hasNext()) {
                Page entry = iter.next();

                if (entry.getFullFilePath() != null) {
                    filesToDelete.add(PathConfig.getFullPhotoPath() + entry.getFullFilePath());
                }

                if (entry.getProcessedFilePath() != null) {
                    filesToDelete.add(PathConfig.getFullPhotoPath() + entry.getProcessedFilePath());
                }

                if (entry.getThumbnailPath() != null) {
                    // A page thumbnail equal to the scan's own thumbnail is kept, since the scan
                    // still uses it.
                    if (doc.getThumbnailPath() == null || entry.getThumbnailPath().compareTo(doc.getThumbnailPath()) != 0) {
                        filesToDelete.add(PathConfig.getThumbPath() + entry.getThumbnailPath());
                    }
                }
            }

            String[] toDel = new String[filesToDelete.size()];
            filesToDelete.toArray(toDel);

            DeleteFilesTask deleter = new DeleteFilesTask();
            // The array is wrapped so the task receives the whole list as its first argument;
            // database rows are not touched here.
            deleter.execute(new String[][]{toDel});
        }
    }
	
}
