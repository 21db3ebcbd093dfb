/*
 * Contract for screen-level UI services: messages with an optional image and a long-duration flag,
 * a loading dialog with an optional tip given as resource id or text, and a password keyboard
 * bound to an EditText with a confirm listener.
 */
package com.torvatec.ifm.ui.app;

import android.view.View;
import android.widget.EditText;

import com.torvatec.ifm.ui.complex.keyboard.PwdKeyBoardView;

/**
 * 界面公共服务：提示、加载框、密码键盘。
 */
public interface UInterface {

	void showMsg(String msg);

	void showMsg(String msg, boolean longMsg);

	void showImageMsg(int imgResId, String msg, boolean longMsg);

	void showImageMsg(int imgResId, String msg);

	/**
	 * @param loadingImgResId image shown in the loading dialog
	 */
	void showLoading(int loadingImgResId);

	/**
	 * tipResId names a string resource; the String overload takes the tip text directly.
	 */
	void showLoading(int loadingImgResId, int tipResId);

	void showLoading(int loadingImgResId, String tip);

	void hideLoading();

	/**
	 * Pops the password keyboard at the bottom of the window when the field is touched or
	 * focused.
	 */
	void initPwdkeyBoard(EditText et, PwdKeyBoardView.OnConfirmClickListener l);

	/**
	 * parent and gravity choose where the keyboard appears instead of the default bottom of the
	 * window.
	 */
	void initPwdkeyBoard(EditText et, View parent, int gravity,
			PwdKeyBoardView.OnConfirmClickListener l);

	void initPwdkeyBoard(EditText et, View parent, int gravity, int x, int y,
			PwdKeyBoardView.OnConfirmClickListener l);
}
