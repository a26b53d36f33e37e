/*
 * Callback that DocumentOpener calls with the PDF file just before launching the viewer.
 */
package com.welverex.document;

import java.io.File;

public interface OnDocumentOpenedListener {
	public void onDocumentOpened(File file);
}
