/*
 * Screen with three entries where only the first sends a request: it builds a UrlRequestBean for
 * the stored user and passes it to OpenUrlTask, while the other two show a fixed toast text.
 * onCreate binds the views, registers this activity as their click listener and copies
 * AppConfig.url into a field.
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
import com.brivavia.bean.request.UrlRequestBean;
import com.brivavia.config.AppConfig;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.util.PreferenceUtils;

public class MedicalActivity extends Activity implements View.OnClickListener {
	private RelativeLayout backButton;

	private TextView titleView;

	private LinearLayout onlineLayout;

	private LinearLayout planLayout;

	private LinearLayout healthLayout;

	Intent intent;

	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medical);
		initViews();
		loadUrl();
	}

	public void initViews() {
		backButton = (RelativeLayout) findViewById(R.id.rl_goback);
		titleView = (TextView) findViewById(R.id.tv_topbar_title);
		titleView.setText(R.string.title_activity_regist_ver_Medical);

		onlineLayout = (LinearLayout) findViewById(R.id.ll_zhihui_xianshang);
		planLayout = (LinearLayout) findViewById(R.id.ll_zhihui_jihuamianyi);
		healthLayout = (LinearLayout) findViewById(R.id.ll_zhihui_jiankangdanan);

		onlineLayout.setOnClickListener(this);
		healthLayout.setOnClickListener(this);
		planLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);

	}

	public void loadUrl() {
		// Read once at creation, so a later change to AppConfig.url is not seen by this screen.
		url = AppConfig.url;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_goback:
			finish();
			break;
		case R.id.ll_zhihui_xianshang:
			// A new bean is built for every tap, so each request gets its own base info from
			// addBaseInfo.
			UrlRequestBean bean = new UrlRequestBean();
			bean.setUserId(PreferenceUtils.getString(this, "userId"));
			bean.setBusCode("660011");
			bean.setVisFlag("01");
			bean.addBaseInfo();
			requestUrl(bean);
			break;
		case R.id.ll_zhihui_jihuamianyi:
			ToastUtil.show(this, "开发中");
			break;
		case R.id.ll_zhihui_jiankangdanan:
			ToastUtil.show(this, "开发中");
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
	private void requestUrl(UrlRequestBean requestBean) {
		// Sending the request and handling its reply belong to OpenUrlTask; this screen only
		// starts it.
		new OpenUrlTask(this, requestBean).execute();
	}

}
