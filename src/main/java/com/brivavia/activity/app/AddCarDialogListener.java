/*
 * Writes the dialog choice at index which from the activity's letters array into its letterText
 * field; which must fall inside that array.
 */
package com.brivavia.activity.app;

import android.content.DialogInterface;

class AddCarDialogListener implements DialogInterface.OnClickListener {
	final AddCarActivity activity;

	AddCarDialogListener(AddCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.letterText.setText(this.activity.letters[which]);
	}
}
