/*
 * Sets up a FragmentActivity whose toast, loading and password-keyboard calls all go through one
 * helper object created during onCreate. That helper is only assigned in onCreate, so any
 * UInterface method called before onCreate runs would throw a NullPointerException. Subclasses
 * must call super.onCreate before using these methods for the same reason.
 */
package com.torvatec.ifm.ui.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.torvatec.ifm.core.exception.FmException;
import com.torvatec.ifm.core.util.CoreUtil;
import com.torvatec.ifm.ui.complex.keyboard.PwdKeyBoardView;

/**
 * Activity base that hands every UInterface call to an RMUiPackage built in onCreate, and
 * registers itself with the core process as the current activity.
 */
public class RMActivityBase extends FragmentActivity implements UInterface {

	/**
	 * Built once per activity instance in onCreate. Every UInterface method below forwards to it
	 * with the same arguments and adds no logic of its own.
	 */
	private RMUiPackage uiPackage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uiPackage = new RMUiPackage(this);
		try {
			// 上传下载的进度和页面任务通过当前 Activity 回到UI线程
			CoreUtil.getCoreProcess().setCurrentActivity(this);
		} catch (FmException e) {
			// A failed registration is only logged. The activity still starts, and its UI helper
			// stays usable.
			e.printStackTrace();
		}
	}

	public void setActionBarIcon(int iconRes) {
	}

	@Override
	public void showMsg(String msg) {
		uiPackage.showMsg(msg);
	}

	@Override
	public void showMsg(String msg, boolean longMsg) {
		uiPackage.showMsg(msg, longMsg);
	}

	@Override
	public void showImageMsg(int res, String msg, boolean longMsg) {
		uiPackage.showImageMsg(res, msg, longMsg);
	}

	@Override
	public void showImageMsg(int res, String msg) {
		uiPackage.showImageMsg(res, msg);
	}

	@Override
	public void showLoading(int res) {
		uiPackage.showLoading(res);
	}

	@Override
	public void showLoading(int titleRes, int msgRes) {
		uiPackage.showLoading(titleRes, msgRes);
	}

	@Override
	public void showLoading(int titleRes, String msg) {
		uiPackage.showLoading(titleRes, msg);
	}

	@Override
	public void initPwdkeyBoard(EditText editText,
			PwdKeyBoardView.OnConfirmClickListener listener) {
		uiPackage.initPwdkeyBoard(editText, listener);
	}

	@Override
	public void initPwdkeyBoard(EditText editText, View decorView,
			int gravity, int x, int y,
			PwdKeyBoardView.OnConfirmClickListener listener) {
		uiPackage.initPwdkeyBoard(editText, decorView, gravity, x, y,
				listener);
	}

	@Override
	public void initPwdkeyBoard(EditText editText, View decorView, int gravity,
			PwdKeyBoardView.OnConfirmClickListener listener) {
		uiPackage.initPwdkeyBoard(editText, decorView, gravity, listener);
	}

	@Override
	public void hideLoading() {
		uiPackage.hideLoading();
	}
}
