package com.welverex.store;

import com.welverex.database.category.LocalStorage;

/**
 * Maps document ids to their local full paths through LocalStorage.
 */
public class NameStore {
    private static NameStore instance = null;

    /**
     * Creates a new instance of the storage to document paths.
     */
    private NameStore() {
        
    }

    /**
     * The class is tied to a singleton instance, since it does not store any data by itself.
     * @return The singleton instance of the class.
     */
    public static NameStore getInstance() {
        if (instance == null) {
            instance = new NameStore();
        }
        return instance;
    }
    
    
    /**
     * Retrieves a document local path based on its unique id in the storage.
     * @param documentId The unique id of the file whose local path is to be retrieved.
     * @return The file mapping.
     */
    public String getNameOf(long documentId) {
        return LocalStorage.getFullPathByDocumentId(documentId);
    }
    
	
	/**
	 * Stores a new document entry.
	 * @param path The local path of the document.
	 * @param documentId The unique id of the file to which the path is associated.
	 * @return The unique id of the newly saved path.
	 */
	public static long insertName(long documentId, String path) {
		// Returns the id of the new path entry, not the document id.
		return LocalStorage.insertLocalPath(documentId, path);
	}
	

	/**
	 * Changes the mapping of a file in the storage. That is, this function changes where a given file is indicated to
	 * find a particular local version of the uploaded document.
	 * @param documentId The unique Id of the file which we want the path to be updated for.
	 * @param path The path to which the file path is updated to reference.
	 */
	public void updateName(long documentId, String path) {
	    // Overwrites the stored path for the document.
	    LocalStorage.updateFullPath(documentId, path);
	}
	
	
	/**
	 * Deletes the local file path identified by the provided id from the storage.
	 * @param documentId The id of the path that we want to delete.
	 */
	public void deleteName(long documentId) {
	    // The path entry is selected by the document id passed in.
	    LocalStorage.deleteLocalPath(documentId);
	}
	
    
}
