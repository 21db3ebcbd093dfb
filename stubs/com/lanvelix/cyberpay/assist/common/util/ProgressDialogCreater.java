/*
 * Stand-in for the CyberPay payment SDK (com.lanvelix.cyberpay.assist): the one progress dialog.
 */
package com.lanvelix.cyberpay.assist.common.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogCreater {

	private static ProgressDialog dialog;

	public static void showProgressDialog(Context context) {
		hideProgressDialog();
		dialog = ProgressDialog.show(context, null, "请稍候...");
	}

	public static void hideProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
