/*
 * Shows a web page in a dialog fragment that hosts a WebView from its layout. A client and URL may
 * be set before the view exists: they are kept in fields and applied in onCreateView, or passed
 * straight to the WebView once it exists. A client that implements WebViewerAware is handed this
 * dialog when it is set.
 */
package com.welverex.Views.webviewer;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welverex.scanner.R;

public class WebViewerDialog extends DialogFragment {
	// Members
	private WebView				webView					= null;
	private WebViewClient		webViewClient			= null;
	private String				url						= null;
	
	// Methods public
	public void 				setWebViewClient(WebViewClient webViewClient) {
		this.webViewClient	= webViewClient;
		
		if (this.webViewClient instanceof WebViewerAware) ((WebViewerAware)this.webViewClient).attachViewer(this);
		
		if (webView != null) webView.setWebViewClient(webViewClient);
	}
	
	public void 				loadUrl(String url) {
		this.url			= url;
		
		if (webView != null) webView.loadUrl(url);
	}
	
	// Overrides
	@Override
	public void 				onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View 				onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View 					view			= inflater.inflate(R.layout.dialog_web_viewer, container, true);
		
		webView					= (WebView)view.findViewById(R.id.dialog_web_viewer_webview);
		
		// Applies values stored before the view existed; a null url loads nothing. Zoom controls
		// and JavaScript are enabled each time the view is created.
		if (webViewClient != null) webView.setWebViewClient(webViewClient);
		if (url != null) webView.loadUrl(url);
		
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		
		return view;
	}
}
