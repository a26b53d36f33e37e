package com.welverex.dialogs;

/**
 * Receives the name, category id, category name and description chosen for a new PDF.
 */
public interface PdfInfoListener
{
    public void onPdfInfoEntered(String documentName, long categoryId, String categoryName, String description);
}
