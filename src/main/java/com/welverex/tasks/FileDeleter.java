package com.welverex.tasks;

import com.welverex.config.PathConfig;

import java.io.File;

/**
 * A static file deleter for images in the files folder and for files by path.
 */
public class FileDeleter {

    /**
     * deleteImage resolves the name under the files path, while deleteFile takes a full path.
     * Neither reports whether deletion succeeded.
     */
    public static void deleteImage(String fileName) {
        File dir = new File(PathConfig.getFilesPath() + fileName);
        dir.delete();
    }
    
    public static void deleteFile(String path) {
        File f = new File(path);
        f.delete();
    }
}
