package com.brivavia.zxing.decoding;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import com.brivavia.zxing.view.ViewfinderView;
import com.google.zxing.Result;

/**
 * 扫码界面需实现的回调，解码 Handler 通过它与界面交互。
 */
public interface ScanResultCallback {

	void drawViewfinder();

	ViewfinderView getViewfinder();

	Handler getHandler();

	/**
	 * Called on the UI thread with the decoded result and the greyscale image of the scan box.
	 */
	void handleDecode(Result rawResult, Bitmap barcode);

	void finishWithResult(int resultCode, Intent resultIntent);

	void openUrl(String url);
}
