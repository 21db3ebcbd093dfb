/*
 * Static shortcuts that fill an RMAlertDialog.Builder with an icon, a title, a message and one,
 * two or three buttons, then create and show the dialog. The one-button variant goes through
 * getOneBtnAlertBuilder, so callers who need more, such as a list, start from the same settings. A
 * null button text leaves that button out, and a null listener makes the button just close the
 * dialog.
 */
package com.torvatec.ifm.ui.widget.common;

import android.app.Activity;

import com.torvatec.ifm.ui.widget.RMAlertDialog;

/**
 * 提示对话框: titleIconResId 为 0 时不显示标题图标
 */
public class DialogFactory {

	public static void showOneBtnAlert(Activity activity, int titleIconResId, String title,
			String message, String centerText, RMAlertDialog.OnCenterBtnClickListener centerListener) {
		getOneBtnAlertBuilder(activity, titleIconResId, title, message, centerText, centerListener)
				.create().show();
	}

	public static void showTwoBtnAlert(Activity activity, int titleIconResId, String title,
			String message, String leftText, String rightText,
			RMAlertDialog.OnLeftBtnClickListener leftListener,
			RMAlertDialog.OnRightBtnClickListener rightListener) {
		// The center button is never set here, so only the left and right buttons appear, each
		// taking half the row.
		new RMAlertDialog.Builder(activity).setTitleIcon(titleIconResId).setTitle(title)
				.setMessage(message).setLeftButton(leftText, leftListener)
				.setRightButton(rightText, rightListener).create().show();
	}

	public static void showThreeBtnAlert(Activity activity, int titleIconResId, String title,
			String message, String leftText, String centerText, String rightText,
			RMAlertDialog.OnLeftBtnClickListener leftListener,
			RMAlertDialog.OnCenterBtnClickListener centerListener,
			RMAlertDialog.OnRightBtnClickListener rightListener) {
		new RMAlertDialog.Builder(activity).setTitleIcon(titleIconResId).setTitle(title)
				.setMessage(message).setLeftButton(leftText, leftListener)
				.setCenterButton(centerText, centerListener)
				.setRightButton(rightText, rightListener).create().show();
	}

	/**
	 * 一个按钮的对话框, 调用方可再加列表后 create().show()
	 */
	public static RMAlertDialog.Builder getOneBtnAlertBuilder(Activity activity, int titleIconResId,
			String title, String message, String centerText,
			RMAlertDialog.OnCenterBtnClickListener centerListener) {
		// Each call returns a new builder, so settings one caller adds never reach another
		// caller's dialog.
		return new RMAlertDialog.Builder(activity).setTitleIcon(titleIconResId).setTitle(title)
				.setMessage(message).setCenterButton(centerText, centerListener);
	}
}
