/*
 * Makes an EditText focusable, including in touch mode, before asking for focus, because
 * requestFocus fails on a view that cannot take focus.
 */
package com.torvatec.ifm.res.util.text;

import android.widget.EditText;

public class EditTextUtil {

	/** 输入框获取焦点 */
	public static void requestFocus(EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
	}
}
