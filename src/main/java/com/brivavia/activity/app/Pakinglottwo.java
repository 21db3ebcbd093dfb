/*
 * Parking menu with two entries: one opens Pakinglotthree for the current park's counts and one
 * opens ParkingActivity for the saved car list. The counts entry is hidden for two park codes held
 * in AppConfig.parkCode, which both this screen and Pakinglotthree read.
 */
package com.brivavia.activity.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.config.AppConfig;

public class Pakinglottwo extends Activity implements View.OnClickListener {
	private RelativeLayout backButton;

	private TextView titleView;

	private TextView stopParkingView;

	private TextView myParkingView;

	/**
	 * One intent is reused for both targets; setClass replaces the target on each click, and no
	 * extras are ever added.
	 */
	private Intent intent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pakinglottwo);
		initViews();
	}

	public void initViews() {
		backButton = (RelativeLayout) findViewById(R.id.rl_goback);
		titleView = (TextView) findViewById(R.id.tv_topbar_title);
		titleView.setText(R.string.title_activity_parking);
		stopParkingView = (TextView) findViewById(R.id.tingchengwei);
		myParkingView = (TextView) findViewById(R.id.mychengpai);
		// AppConfig.parkCode must not be null here, since equals is called on it; for "D001" or
		// "D002" the counts entry is set to GONE, so it cannot be clicked.
		if (AppConfig.parkCode.equals("D001")
				|| AppConfig.parkCode.equals("D002")) {
			stopParkingView.setVisibility(View.GONE);
		}
		stopParkingView.setOnClickListener(this);
		myParkingView.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tingchengwei:
			intent.setClass(this, Pakinglotthree.class);
			startActivity(intent);
			break;
		case R.id.mychengpai:
			intent.setClass(this, ParkingActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_goback:
			finish();
			break;
		default:
			break;
		}
	}
}
