/*
 * Provides the same UInterface delegation and core-process registration as the plain activity
 * base. It also sets a fixed title on the framework action bar before creating the helper. Both
 * steps happen in onCreate, so subclasses need to call super.onCreate before using any UInterface
 * method.
 */
package com.torvatec.ifm.ui.app;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.torvatec.ifm.core.exception.FmException;
import com.torvatec.ifm.core.util.CoreUtil;
import com.torvatec.ifm.ui.complex.keyboard.PwdKeyBoardView;

public class RMFragmentActivityBase extends FragmentActivity implements
		UInterface {

	private RMUiPackage uiPackage;
	/**
	 * The framework android.app.ActionBar, not the support-library one. It is obtained once in
	 * initActionBar.
	 */
	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires a theme with a framework action bar, because getActionBar() returns null
		// otherwise and the setTitle call would then throw.
		initActionBar();
		uiPackage = new RMUiPackage(this);
		try {
			CoreUtil.getCoreProcess().setCurrentActivity(this);
		} catch (FmException e) {
			// Registration failure is only logged, and the activity continues.
			e.printStackTrace();
		}
	}

	private void initActionBar() {
		actionBar = getActionBar();
		actionBar.setTitle("FlowMobile");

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
