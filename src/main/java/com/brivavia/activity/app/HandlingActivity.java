/*
 * Hub screen with three entries: one opens HandingDatail, and the other two only show a fixed
 * toast text. Unlike the detail screens, its back button starts HomeActivity and then finishes, so
 * the home screen is opened again rather than simply returned to.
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
import com.brivavia.activity.HomeActivity;
import com.brivavia.plugin.ToastUtil;

public class HandlingActivity extends Activity implements View.OnClickListener {

	private RelativeLayout backButton;

	private TextView titleView;

	private Intent nextIntent;

	private LinearLayout banLayout;

	private LinearLayout datingLayout;

	private LinearLayout qujianLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_handling);
		initViews();

	}

	public void initViews() {
		backButton = (RelativeLayout) findViewById(R.id.rl_goback);
		titleView = (TextView) findViewById(R.id.tv_topbar_title);
		titleView.setText(R.string.menu_app_government_affairs);
		banLayout = (LinearLayout) findViewById(R.id.ll_zhihui_ban);
		datingLayout = (LinearLayout) findViewById(R.id.ll_zhihui_dating);
		qujianLayout = (LinearLayout) findViewById(R.id.ll_zhihui_qujian);
		banLayout.setOnClickListener(this);
		datingLayout.setOnClickListener(this);
		qujianLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_goback:
			// A new HomeActivity is started before finish(); the system back key is not overridden
			// here, so it only finishes.
			nextIntent = new Intent(HandlingActivity.this,
					HomeActivity.class);
			startActivity(nextIntent);
			finish();
			break;
		case R.id.ll_zhihui_ban:
			// This screen is not finished, so the back button of HandingDatail, which only
			// finishes, returns here.
			nextIntent=new Intent(this,HandingDatail.class);
			startActivity(nextIntent);
			break;
		case R.id.ll_zhihui_dating:
			ToastUtil.show(this, "开发中");
			break;
		case R.id.ll_zhihui_qujian:
			ToastUtil.show(this, "开发中");
			break;
		default:
			break;
		}
	}
}
