package com.brivavia.zxing.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 下载进度框。The progress setters may be called from a background thread.
 */
public class DownloadProgressDialog extends ProgressDialog {

	public DownloadProgressDialog(Context context) {
		super(context);
		setCancelable(false);
	}

	/**
	 * @param style ProgressDialog.STYLE_SPINNER (0) or STYLE_HORIZONTAL (1)
	 */
	public void setDialogStyle(int style) {
		setProgressStyle(style);
	}

	public void setMaxProgress(int max) {
		setMax(max);
	}

	public void setCurrentProgress(int progress) {
		setProgress(progress);
	}
}
