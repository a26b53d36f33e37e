/*
 * Carries out a queued category creation: it picks a clash-free local name by appending a numbered
 * suffix and renames the stored category to it. It then moves each of the category's document
 * files into a folder of that name, records their new paths, and creates the remote folder. The
 * store singletons are fetched in the constructor. execute overwrites categoryName, so running it
 * again starts the suffix search from the name already chosen.
 */
package com.welverex.m.pending;

import android.util.Log;

import com.welverex.config.PathConfig;
import com.welverex.store.CategoryStore;
import com.welverex.store.FileStore;
import com.welverex.store.NameStore;
import com.welverex.dropbox.DropboxManager;
import com.welverex.model.entity.Category;
import com.welverex.model.entity.Document;

import java.io.File;

public class PendingCreateCategoryTask implements PendingTask {

    private long taskId;
    private String categoryName;
    private CategoryStore categoryStore;
    private FileStore documentStore;
    private NameStore pathStore;

    public PendingCreateCategoryTask(long taskId, String categoryName) {
        this.taskId = taskId;
        this.categoryName = categoryName;
        this.categoryStore = CategoryStore.getInstance();
        this.documentStore = FileStore.getInstance();
        this.pathStore = NameStore.getInstance();
    }

    @Override
    public long getId() {
        return taskId;
    }

    @Override
    public void execute(DropboxManager client) {
        int num = 0;
        String originalName = categoryName;
        // The suffix replaces the last one: "Work" becomes "Work(1)", then "Work(2)".
        while (CategoryStore.hasCategory(categoryName)) {
            categoryName = originalName + "(" + (++num) + ")";
        }

        // Looks up by the queued name, not the suffixed one; the result is dereferenced, so a
        // category of that name must exist.
        Category category = CategoryStore.getCategoryByName(originalName);
        long categoryId = category.getId();
        CategoryStore.renameCategory(categoryId, categoryName);

        for (Document document : documentStore.getFilesOf(categoryId)) {
            String localDocumentName = pathStore.getNameOf(document.getId());
            File localDocumentFile = new File(localDocumentName);
            String newDocumentPath = PathConfig.getExternalPath() + "WelverexScanner/pdf/" + categoryName + "/" + document.getName();

            // The target folder sits under WelverexScanner/pdf on external storage, is named after
            // the final category name, and is created when missing before the move.
            String documentDirPath = PathConfig.getExternalPath() + "WelverexScanner/pdf/" + categoryName;
            File documentDir = new File(documentDirPath);
            if (!documentDir.exists()) {
                documentDir.mkdirs();
            }
            // A file that could not be moved keeps its stored path.
            if (localDocumentFile.renameTo(new File(newDocumentPath))) {
                Log.d("PendingCreateCategoryOnDropboxTask", "Renaming document file from: "
                        + localDocumentName + " to: " + newDocumentPath);
                pathStore.updateName(document.getId(), newDocumentPath);
            }
        }

        // The remote folder gets the same final name as the local category.
        client.createFolder(categoryName);
    }

}
