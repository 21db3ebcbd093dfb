/*
 * Shows counts for one car park: on creation it binds six value views and sends a count request
 * for the code held in AppConfig.parkCode. The request is run by ParkingCountTask, and a
 * ParkingCountHandler holding this activity is made when the instance is built. The view and value
 * fields are package-private, so classes in this package can reach them.
 */
package com.brivavia.activity.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.bean.request.ParkingCountRequestBean;
import com.brivavia.config.AppConfig;
import com.brivavia.util.PreferenceUtils;

public class Pakinglotthree extends Activity implements View.OnClickListener {
	private RelativeLayout backButton;

	private TextView titleView;

	TextView parkCodeView;

	TextView parkNameView;

	TextView parkCountView;

	TextView useCountView;

	TextView surplusCountView;

	TextView keepCountView;

	String parkCodeValue;

	String parkNameValue;

	String parkCountValue;

	String useCountValue;

	String surplusCountValue;

	String keepCountValue;

	/**
	 * Field initializers run at construction, before onCreate, so the handler holds this activity
	 * while its view fields are still null until initViews runs.
	 */
	Handler handler = new ParkingCountHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pakinglotthree);
		initViews();
		// Called after initViews, so the request starts only once every view field has been
		// assigned.
		requestParkingLots();
	}

	public void initViews() {
		backButton = (RelativeLayout) findViewById(R.id.rl_goback);
		titleView = (TextView) findViewById(R.id.tv_topbar_title);
		parkCodeView = (TextView) findViewById(R.id.parkCode);
		parkNameView = (TextView) findViewById(R.id.parkName);
		parkCountView = (TextView) findViewById(R.id.parkcount);
		useCountView = (TextView) findViewById(R.id.useCount);
		surplusCountView = (TextView) findViewById(R.id.surplusCount);
		keepCountView = (TextView) findViewById(R.id.keepCount);
		titleView.setText(R.string.hint_parking_chewei);
		backButton.setOnClickListener(this);
	}

	public void requestParkingLots() {
		ParkingCountRequestBean request = new ParkingCountRequestBean();
		request.setUserId(PreferenceUtils.getString(this, "userId"));
		request.setBusCode("650014");
		request.setParkCode(AppConfig.parkCode);
		// Prints the park code, business code and stored user id to standard output on each
		// request.
		System.out.println("发送过去的停车场编号:" + AppConfig.parkCode + "\n交易码：650014" + "\n用户id:"
				+ PreferenceUtils.getString(this, "userId"));

		request.addBaseInfo();
		sendRequest(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_goback:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 请求网络
	 * 
	 * @param requestBean
	 */
	private void sendRequest(ParkingCountRequestBean requestBean) {
		new ParkingCountTask(this, requestBean).execute();
	}

}
