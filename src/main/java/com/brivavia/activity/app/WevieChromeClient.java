package com.brivavia.activity.app;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * webview listener
 */
class WevieChromeClient extends WebChromeClient{

	final WevieActivity activity;
	
	WevieChromeClient(WevieActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Each completed load increments loadedPageCount. Any lower progress shows the loader
		// again.
		if(newProgress == 100){
			activity.loadingDialog.dismiss();
			activity.loadedPageCount++;
		}else{
			activity.loadingDialog.show();
		}
	}
	
}
