/*
 * Mirrors hasFocus into activity.accountFocused on every focus change, so the flag tracks whether
 * the account field has focus.
 */
package com.brivavia.activity;

import android.view.View;

class LoginFocusListener implements View.OnFocusChangeListener {
	final LoginActivity activity;

	LoginFocusListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.accountFocused = true;
		} else {
			activity.accountFocused = false;
		}

	}
}
