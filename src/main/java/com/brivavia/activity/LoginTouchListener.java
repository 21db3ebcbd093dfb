/*
 * Counts every touch event on a view and clears the account field when the count reaches exactly
 * 2. Later touches leave the field alone. Returning false lets the view handle each touch as
 * usual.
 */
package com.brivavia.activity;

import android.view.MotionEvent;
import android.view.View;

class LoginTouchListener implements View.OnTouchListener {
	final LoginActivity activity;

	LoginTouchListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.counter++;
		if (activity.counter == 2) {
			activity.accountInput.setText("");
		}
		return false;
	}
}
