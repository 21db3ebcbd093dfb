/*
 * On message 0, shows the activity's carNumber in statusView; any other what value leaves the view
 * unchanged.
 */
package com.brivavia.activity.app;

import android.os.Handler;
import android.os.Message;

class ParkingInfoHandler extends Handler {
	final ParkingActivity activity;

	ParkingInfoHandler(ParkingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			default:
				return;
			case 0:
		}

		this.activity.statusView.setText(activity.carNumber);
	}
}
