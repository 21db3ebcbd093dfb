/*
 * Lists four fixed parking lots and, on a tap, records the chosen lot's code in the static
 * AppConfig.parkCode before opening ParkingActivity. onCreate must call initViews before
 * initAdapter, because the adapter is attached to the listView found there, and initLotData before
 * initAdapter, because the adapter is built on parkingLots.
 */
package com.brivavia.activity.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.adapter.IconListAdapter;
import com.brivavia.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 所属模块: 停车 文件名: ParkinglotActivity.java 描述: 停车场列表界面
 */
public class ParkinglotActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private RelativeLayout backLayout;

	private TextView titleText;

	private ListView listView;

	private IconListAdapter adapter;

	private List<String> parkingLots;
	
	private Intent intent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parkinglot);
		/* 初始化视图 */
		initViews();
		/* 加载停车场数据 */
		initLotData();
		/* 初始化适配器 */
		initAdapter();
	}

	public void initViews() {

		backLayout = (RelativeLayout) findViewById(R.id.rl_goback);

		titleText = (TextView) findViewById(R.id.tv_topbar_title);
		titleText.setText(R.string.title_activity_parking);

		listView = (ListView) findViewById(R.id.lo_list);

		backLayout.setOnClickListener(this);
	}

	/**
	 * The order of the adds fixes the list positions that onItemClick maps to codes, so a reorder
	 * here must be matched there.
	 */
	public void initLotData() {
		parkingLots = new ArrayList<String>();
		parkingLots.add("大夫山森林公园南门停车场");
		parkingLots.add("大夫山森林公园北门停车场");
		parkingLots.add("何贤纪念医院沙湾分院停车场");
		parkingLots.add("番禺中心医院停车场");
	}

	public void initAdapter() {
		adapter = new IconListAdapter(this, parkingLots, R.layout.car_list_lot);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_goback:
			finish();
			break;
		default:
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 0 to 3 map to D001, D002, A001 and A002; any other position keeps whatever
		// code AppConfig.parkCode already held.
		switch (position) {
		case 0:
			AppConfig.parkCode = "D001";
			break;
		case 1:
			AppConfig.parkCode = "D002";
			break;
		case 2:
			AppConfig.parkCode = "A001";
			break;
		case 3:
			AppConfig.parkCode = "A002";
			break;
		default:
			break;
		}
		System.out.println("停车场编号:" + AppConfig.parkCode);
		// The same Intent field is reused for every tap.
		intent.setClass(this, ParkingActivity.class);
		startActivity(intent);
	}
}
