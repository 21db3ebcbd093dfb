/*
 * Hides the soft keyboard using the window token of the activity's decor view, so it does not
 * matter which view has focus; flag 0 adds no extra conditions.
 */
package com.torvatec.ifm.res.util.common;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class SystemUtil {

	/** 隐藏系统软键盘 */
	public static void hideKeyBoard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView()
				.getWindowToken(), 0);
	}
}
