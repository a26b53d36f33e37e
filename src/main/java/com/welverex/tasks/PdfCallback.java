/*
 * Receives the outcome of CreatePdfTask: the stored ids, or the failed name.
 */
package com.welverex.tasks;

public interface PdfCallback {
	public void onPdfSaved(long scanId, long pdfDocumentId, long categoryId);
	public void onPdfFailed(String fileName);
}
