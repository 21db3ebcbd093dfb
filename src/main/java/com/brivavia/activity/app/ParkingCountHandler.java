/*
 * Copies the six parking-count values that ParkingCountTask stores on Pakinglotthree into its six
 * text views when it receives message 0.
 */
package com.brivavia.activity.app;

import android.os.Handler;
import android.os.Message;

class ParkingCountHandler extends Handler {
	final Pakinglotthree activity;

	ParkingCountHandler(Pakinglotthree activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		// Only what 0 falls out of the switch to the updates below; any other value returns at
		// once.
		switch (message.what) {
			default:
				return;
			case 0:
		}

		this.activity.parkCodeView.setText(activity.parkCodeValue);
		this.activity.parkNameView.setText(activity.parkNameValue);
		this.activity.parkCountView.setText(activity.parkCountValue);
		this.activity.useCountView.setText(activity.useCountValue);
		this.activity.surplusCountView.setText(activity.surplusCountValue);
		this.activity.keepCountView.setText(activity.keepCountValue);
	}
}
