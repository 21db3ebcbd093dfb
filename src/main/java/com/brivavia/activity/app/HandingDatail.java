/*
 * Menu screen with four entries, each of which opens WevieActivity with a different page address
 * in the "url" extra, plus a back button that only finishes. initViews binds the top bar and
 * registers this activity as the click listener of every entry, and onClick picks the address by
 * view id.
 */
package com.brivavia.activity.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavia.R;

/**
 * 便民服务中便民办事详情界面
 * 
 */
public class HandingDatail extends Activity implements View.OnClickListener {

	private RelativeLayout backButton;

	private TextView titleView;

	/**
	 * Rebuilt on every click, so no extra from an earlier tap carries over.
	 */
	private Intent nextIntent;
	private LinearLayout ll_banshi;
	private LinearLayout ll_qiye;
	private LinearLayout ll_Departments;
	private LinearLayout ll_TownsServices;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_handing_datail);
		initViews();

	}

	public void initViews() {
		backButton = (RelativeLayout) findViewById(R.id.rl_goback);
		titleView = (TextView) findViewById(R.id.tv_topbar_title);
		titleView.setText(R.string.menu_app_government_affairs);
		ll_banshi = (LinearLayout) findViewById(R.id.ll_banshi);
		ll_qiye = (LinearLayout) findViewById(R.id.ll_qiye);
		ll_Departments = (LinearLayout) findViewById(R.id.ll_Departments);
		ll_TownsServices=(LinearLayout) findViewById(R.id.ll_TownsServices);
		ll_Departments.setOnClickListener(this);
		ll_TownsServices.setOnClickListener(this);
		ll_qiye.setOnClickListener(this);
		ll_banshi.setOnClickListener(this);
		backButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_goback:
			// Only finishes, returning to the screen that started this one, such as
			// HandlingActivity, which stays open beneath it.
			finish();
			break;
		case R.id.ll_banshi:
			// The four entries differ only in the address, which is sent under the key "url".
			nextIntent=new Intent(this,WevieActivity.class);
			nextIntent.putExtra("url", "http://spzx.panyu.gov.cn/PanyuWeixin/personal");
			startActivity(nextIntent);
			break;
		case R.id.ll_qiye:
			nextIntent=new Intent(this,WevieActivity.class);
			nextIntent.putExtra("url", "http://spzx.panyu.gov.cn/PanyuWeixin/company");
			startActivity(nextIntent);
			break;
		case R.id.ll_Departments:
			nextIntent=new Intent(this,WevieActivity.class);
			nextIntent.putExtra("url", "http://spzx.panyu.gov.cn/PanyuWeixin/department");
			startActivity(nextIntent);
			break;
		case R.id.ll_TownsServices:
			nextIntent=new Intent(this,WevieActivity.class);
			nextIntent.putExtra("url", "http://spzx.panyu.gov.cn/PanyuWeixin/town");
			startActivity(nextIntent);
			break;

		default:
			break;
		}
	}
	
}
