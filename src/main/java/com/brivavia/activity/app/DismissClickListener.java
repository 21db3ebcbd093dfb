/*
 * Negative-button handler that only dismisses its dialog. The activity reference it stores is not
 * used in `onClick`.
 */
package com.brivavia.activity.app;

import android.content.DialogInterface;

/**
 * update dialog close listener
 */
class DismissClickListener implements DialogInterface.OnClickListener {
	final ParkingActivity activity;

	DismissClickListener(ParkingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
