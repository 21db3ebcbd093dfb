package com.torvatec.ifm.ui.app;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.torvatec.ifm.core.exception.FmException;
import com.torvatec.ifm.core.util.CoreUtil;
import com.torvatec.ifm.ui.complex.keyboard.PwdKeyBoardView;

/**
 * Fragment activity base that shows an action bar and registers itself with the core process as
 * the current activity.
 */
public class RMFragmentActivityBase extends FragmentActivity implements
		UInterface {

	private RMUiPackage uiPackage;
	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActionBar returns null when the theme has no framework action bar, so the theme must
		// provide one.
		initActionBar();
		uiPackage = new RMUiPackage(this);
		try {
			// A failure here is only logged, and the activity is created anyway without being
			// registered.
			CoreUtil.getCoreProcess().setCurrentActivity(this);
		} catch (FmException e) {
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
	public void showMsg(String msg, boolean LONG) {
		uiPackage.showMsg(msg, LONG);
	}

	@Override
	public void showImageMsg(int res, String msg, boolean LONG) {
		uiPackage.showImageMsg(res, msg, LONG);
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
			int height1, int height2, int top,
			PwdKeyBoardView.OnConfirmClickListener listener) {
		uiPackage.initPwdkeyBoard(editText, decorView, height1, height2, top,
				listener);
	}

	@Override
	public void initPwdkeyBoard(EditText editText, View decorView, int top,
			PwdKeyBoardView.OnConfirmClickListener listener) {
		uiPackage.initPwdkeyBoard(editText, decorView, top, listener);
	}

	@Override
	public void hideLoading() {
		uiPackage.hideLoading();
	}
}
