/*
 * Clears the home activity's exitPending flag whenever any message arrives, whatever the message
 * holds.
 */
package com.brivavia.activity;

import android.os.Handler;
import android.os.Message;

class HomeMessageHandler extends Handler {
	final HomeActivity activity;

	HomeMessageHandler(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.exitPending = false;
	}
}
