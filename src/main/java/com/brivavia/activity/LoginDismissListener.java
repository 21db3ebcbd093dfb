/*
 * Dismisses the login dialog on any button press, whichever button it was; the activity reference
 * goes unused.
 */
package com.brivavia.activity;

import android.content.DialogInterface;

class LoginDismissListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	LoginDismissListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
