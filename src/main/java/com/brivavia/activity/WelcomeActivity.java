/*
 * Shows the welcome layout, and after 2000 ms a WelcomeTimerTask on a java.util.Timer opens the
 * login screen. If the activity is destroyed first, the timer is cancelled.
 */
package com.brivavia.activity;

import android.os.Bundle;

import com.brivavia.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 欢迎界面
 * 
 */
public class WelcomeActivity extends ActivityBase {
	private TimerTask timerTask;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		timer = new Timer();
		timerTask = new WelcomeTimerTask(this);
		timer.schedule(timerTask, 2000);
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}
}
