/*
 * Stand-in for the CyberPay payment SDK (com.lanvelix.cyberpay.assist): one-button message dialogs
 * with an icon.
 */
package com.lanvelix.cyberpay.assist.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogCreater {

	/** 警告 */
	public static void showOneBtnDialogForWranWithImg(Context context, String message) {
		show(context, android.R.drawable.ic_dialog_info, "提示", message, null);
	}

	/** 错误 */
	public static void showOneBtnDialogForErrorWithImg(Context context, String message) {
		show(context, android.R.drawable.ic_dialog_alert, "错误", message, null);
	}

	/** 错误，点击按钮后回调listener */
	public static void showOneBtnDialogForErrorWithImg(Context context, String message,
			DialogInterface.OnClickListener listener) {
		show(context, android.R.drawable.ic_dialog_alert, "错误", message, listener);
	}

	private static void show(Context context, int icon, String title, String message,
			DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton("确定", listener).show();
	}
}
