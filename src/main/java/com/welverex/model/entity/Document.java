package com.welverex.model.entity;

import java.util.Date;

/**
 * A document: a saved PDF with its Documents row, or a scan (a temporary document) whose pages are being edited.
 * Several getters name one value: their callers come from different parts of the app.
 */
public class Document {
    private final long id;
    private final String name;
    private final String nameWithoutExtension;
    private final Date date;
    private String description;
    private String thumbnail;
    private long categoryId;
    private boolean onDropbox;
    private boolean local;
    private int dropboxState;
    private int localState;
    private boolean economic;

    public Document(long id, String name, String nameWithoutExtension, Date date) {
        this.id = id;
        this.name = name;
        this.nameWithoutExtension = nameWithoutExtension;
        this.date = date;
    }

    public Document(long id, String name, String nameWithoutExtension, Date date, String description, String filePath, String thumbnail) {
        this(id, name, nameWithoutExtension, date);
        this.description = description;
        this.thumbnail = thumbnail;
    }

    public Document(long id, String name, String description, String nameWithoutExtension, Date date, String thumbnail, long categoryId) {
        this(id, name, nameWithoutExtension, date);
        this.description = description;
        this.thumbnail = thumbnail;
        this.categoryId = categoryId;
    }

    public Document(long id, String name, String nameWithoutExtension, Date date, String thumbnail, long categoryId,
                    boolean onDropbox, boolean local, int dropboxState, int localState) {
        this(id, name, nameWithoutExtension, date);
        this.thumbnail = thumbnail;
        this.categoryId = categoryId;
        this.onDropbox = onDropbox;
        this.local = local;
        this.dropboxState = dropboxState;
        this.localState = localState;
    }

    public long getId() { return id; }
    public long getDocumentId() { return id; }

    /** The file name, with ".pdf". */
    public String getName() { return name; }
    public String getFileName() { return name; }

    /** The name shown to the user: the file name without its extension. */
    public String getTitle() { return nameWithoutExtension != null ? nameWithoutExtension : name; }
    public String getNameWithoutExtension() { return nameWithoutExtension; }

    public String getDescription() { return description; }
    public long getCategoryId() { return categoryId; }

    /** The creation time. */
    public Date getDate() { return date; }
    public Date getSortKey() { return date; }
    public Date getRevision() { return date; }
    public Date getInfo() { return date; }

    /** The thumbnail's bare file name. */
    public String getThumbFileName() { return thumbnail; }
    public String getThumbnailName() { return thumbnail; }
    public String getThumbnailPath() { return thumbnail; }

    public boolean isInDropbox() { return onDropbox; }
    public boolean isOnDropbox() { return onDropbox; }
    public boolean isDropboxSynced() { return onDropbox; }

    public boolean isLocal() { return local; }
    public boolean isStoredLocally() { return local; }
    public boolean isDownloaded() { return local; }

    /** isFileUploading: 123 pending, 124 done. */
    public int getDropboxState() { return dropboxState; }
    public int getFileType() { return dropboxState; }

    /** isFileDownloading: 125 in progress, 126 done. */
    public int getLocalState() { return localState; }

    /** Whether the document has an EconomicStorage row. */
    public boolean isEconomic() { return economic; }
    public void setEconomic(boolean economic) { this.economic = economic; }
}
