/*
 * Lets a web client receive the WebViewerDialog it is set on.
 */
package com.welverex.Views.webviewer;

public interface WebViewerAware {
	void 				attachViewer(WebViewerDialog webViewer);
}
