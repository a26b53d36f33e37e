package com.welverex.model.entity;

/**
 * A page of a scan: the photo, its thumbnail and its processed image, each a bare file name under the PathConfig folders.
 */
public class Page {
    private final long id;
    private final String fullFile;
    private final String thumbnailFile;
    private final String processedFile;

    public Page(long id, long documentId, String fullFile) {
        this(id, documentId, fullFile, null, null);
    }

    public Page(long id, long documentId, String fullFile, String thumbnailFile, String processedFile) {
        this.id = id;
        this.fullFile = fullFile;
        this.thumbnailFile = thumbnailFile;
        this.processedFile = processedFile;
    }

    public long getId() { return id; }

    /** The photo. */
    public String getFullFilePath() { return fullFile; }
    public String getPhotoFileName() { return fullFile; }
    public String getFileName() { return fullFile; }

    /** The thumbnail. */
    public String getThumbnailPath() { return thumbnailFile; }
    public String getThumbnailFileName() { return thumbnailFile; }
    public String getThumbnailName() { return thumbnailFile; }
    public String getPreview() { return thumbnailFile; }

    /** The processed page. */
    public String getProcessedFilePath() { return processedFile; }
    public String getProcessedFileName() { return processedFile; }
}
