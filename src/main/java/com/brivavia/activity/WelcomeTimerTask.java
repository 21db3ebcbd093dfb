/*
 * Runs once on the Timer's background thread: it starts LoginActivity, then finishes the welcome
 * activity so Back does not return to it.
 */
package com.brivavia.activity;

import android.content.Intent;

import java.util.TimerTask;

class WelcomeTimerTask extends TimerTask {
	final WelcomeActivity activity;

	WelcomeTimerTask(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
