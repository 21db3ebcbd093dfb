/*
 * Shows one of two short fixed menus, chosen by the "position" intent extra. Position 6 sets the
 * market title and two items handled by MarketItemClickListener. Position 7 sets the insurance
 * title and one item handled by InsuranceItemClickListener. Any other value, including the default
 * 0 when the extra is missing, leaves the layout's title and a list with no adapter. The back bar
 * finishes the activity.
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
import com.brivavia.adapter.MultiModeListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 智慧茶篮子
 * 
 * 
 */
public class Wisdombasket extends Activity implements OnClickListener {
	private RelativeLayout backLayout;
	private TextView titleView;
	private MultiModeListAdapter adapter;
	private ListView listView;
	private List<String> items = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wisdombasket);
		backLayout = (RelativeLayout) findViewById(R.id.rl_goback);
		titleView = (TextView) findViewById(R.id.tv_topbar_title);
		listView = (ListView) findViewById(R.id.zhihui_list);
		backLayout.setOnClickListener(this);
		initByPosition();
	}

	public void initByPosition() {
		int position = getIntent().getIntExtra("position", 0);
		System.out.println("传过来的值是:" + position);
		switch (position) {

		case 6:
			titleView.setText(R.string.menu_app_market);
			loadMarketItems();
			break;
		case 7:
			titleView.setText(R.string.menu_app_ensure);
			loadInsuranceItems();
			break;

		}
	}

	public void loadMarketItems() {
		// Entries go in at fixed indexes of the shared items list. The list is empty at this point
		// because initByPosition runs only once, from onCreate.
		items.add(0, "绿野农场");
		items.add(1, "鲜蔬快递");

		adapter = new MultiModeListAdapter(this, items, 1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MarketItemClickListener(this));
	}

	public void loadInsuranceItems() {
		// The same shared list serves the insurance menu; only one of these two loaders runs per
		// activity.
		items.add(0, "保险商城");

		adapter = new MultiModeListAdapter(this, items, 1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new InsuranceItemClickListener(
				this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_goback:
			this.finish();
			break;
		default:
			break;
		}
	}
}
