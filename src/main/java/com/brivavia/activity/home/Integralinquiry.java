/*
 * Shows a points list screen. onCreate sets up the top bar and the list, then builds a request
 * with the saved user id and runs it through IntegralQueryTask. Only the back bar is wired, and it
 * closes the screen.
 */
package com.brivavia.activity.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.adapter.IntegraListAdapter;
import com.brivavia.bean.request.UrlRequestBean;
import com.brivavia.util.PreferenceUtils;

public class Integralinquiry extends Activity implements
		OnClickListener {

	private RelativeLayout backView;

	private TextView titleView;

	/**
	 * listView and adapter are package-private, so code in this package can fill the list.
	 */
	ListView listView;

	IntegraListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integralinquiry);

		backView = (RelativeLayout) findViewById(R.id.rl_goback);
		titleView = (TextView) findViewById(R.id.tv_topbar_title);
		titleView.setText(R.string.menu_app_redeem);

		listView = (ListView) findViewById(R.id.Integra_list);

		backView.setOnClickListener(this);
		this.loadIntegralList();
	}

	public void loadIntegralList() {
		UrlRequestBean message = new UrlRequestBean();
		message.setUserId(PreferenceUtils.getString(this, "userId"));
		message.setBusCode("660012");
		message.addBaseInfo();
		sendRequest(message);
	}

	private void sendRequest(UrlRequestBean message) {
		new IntegralQueryTask(this, message).execute();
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

}
