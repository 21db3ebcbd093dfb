/*
 * Closes the web screen's loading dialog when any page finishes loading, alongside the
 * progress-based handling in the chrome client.
 */
package com.brivavia.activity.app;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * webview listener
 */
class WevieWebViewClient extends WebViewClient{

	final WevieActivity activity;
	
	WevieWebViewClient(WevieActivity activity){
		this.activity = activity;
	}
	
	@Override
    public void onPageFinished(WebView view, String url) {
            activity.loadingDialog.dismiss();
    }
	
}
