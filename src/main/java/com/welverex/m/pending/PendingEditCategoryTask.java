/*
 * Carries out a queued category rename on the remote side. If the target name is already taken
 * remotely, a numbered suffix is added and the local category is renamed to match. Each document's
 * local file is then moved into a folder of the new name and its stored path updated, and finally
 * the remote folder is moved from the old name to the final one. newName and renamed are fields
 * that execute changes, so a repeated run starts from the suffixed name.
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

public class PendingEditCategoryTask implements PendingTask {

    private long taskId;
    private String oldName;
    private String newName;
    private boolean renamed = false;
    private CategoryStore categoryStore;
    private FileStore documentStore;
    private NameStore pathStore;

    public PendingEditCategoryTask(long taskId, String oldName, String newName) {
        this.taskId = taskId;
        this.oldName = oldName;
        this.newName = newName;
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
        // The local category is expected to already carry newName; a null lookup would throw.
        Category category = CategoryStore.getCategoryByName(newName);
        long categoryId = category.getId();
        int num = 0;
        String baseName = newName;
        // Only the remote side decides the suffix: "Work" becomes "Work(1)", then "Work(2)".
        while (client.remoteExists(newName)) {
            renamed = true;
            newName = baseName + "(" + (++num) + ")";
        }
        // Without a remote clash the local data is left alone and only the remote move runs.
        if (renamed) {
            CategoryStore.renameCategory(categoryId, newName);
            for (Document document : documentStore.getFilesOf(categoryId)) {
                String localDocumentName = pathStore.getNameOf(document.getId());
                // Documents with no stored local path are skipped.
                if (localDocumentName != null) {
                    Log.d("PendingEditCategory", "edytowany plik ma lokalna sciezke: " + localDocumentName);
                    File localDocumentFile = new File(localDocumentName);
                    String newDocumentPath = PathConfig.getExternalPath() + "WelverexScanner/pdf/" + newName + "/" + document.getName();

                    String newDirPath = PathConfig.getExternalPath() + "WelverexScanner/pdf/" + newName;
                    File newDir = new File(newDirPath);
                    if (!newDir.exists()) {
                        newDir.mkdirs();
                    }
                    // A file that could not be moved keeps its stored path.
                    if (localDocumentFile.renameTo(new File(newDocumentPath))) {
                        Log.d("DocumentProvider", "Renaming document file from: " + localDocumentName + " to: " + newDocumentPath);
                        pathStore.updateName(document.getId(), newDocumentPath);
                    }
                }
            }
        }
        // The move targets the final, possibly suffixed name, for example from "Old" to "Work(1)"
        // when "Work" was taken remotely.
        client.moveFile(oldName, newName);
    }
}
