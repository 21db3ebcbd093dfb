/*
 * Lists the user's saved plate numbers in a swipe menu list and lets the user delete one or move
 * on to AddCarActivity. onCreate binds the views and wires the list and its listeners over an
 * empty carList. It then builds one GetCarListRequestBean, which loadCarList sends through
 * CarListQueryTask, and onResume sends it again each time the screen comes back. Deleting starts
 * from swipe menu item 0, which opens a confirm dialog whose confirm button is a
 * DeleteCarClickListener for that row, and deleteCar runs a DeleteCarTask for a given request.
 */
package com.brivavia.activity.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.activity.ActivityBase;
import com.brivavia.adapter.SimpleListAdapter;
import com.brivavia.bean.request.GetCarListRequestBean;
import com.brivavia.bean.request.UpdCarInfRequestBean;
import com.brivavia.plugin.swipemenulistview.SwipeMenu;
import com.brivavia.plugin.swipemenulistview.SwipeMenuCreator;
import com.brivavia.plugin.swipemenulistview.SwipeMenuListView;
import com.brivavia.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车费界面
 * 
 */
public class ParkingActivity extends ActivityBase implements View.OnClickListener,
		SwipeMenuListView.OnMenuItemClickListener {

	private RelativeLayout backButton;

	private TextView titleView;

	private TextView addButton;

	/**
	 * Package-private like the other unmarked fields, so classes in this package can reach it.
	 */
	TextView hintView;

	private SwipeMenuListView carListView;

	SimpleListAdapter carAdapter;

	private SwipeMenuCreator menuCreator;

	List<String> carList;

	/**
	 * Reused for the add screen; setClass sets the target each time.
	 */
	Intent intent = new Intent();

	GetCarListRequestBean carListRequest;

	TextView statusView;

	String carNumber;

	/**
	 * Created at construction, before onCreate, so it holds this activity before any view is
	 * bound.
	 */
	Handler handler = new ParkingInfoHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parking);
		backButton = (RelativeLayout) findViewById(R.id.rl_goback);
		titleView = (TextView) findViewById(R.id.tv_topbar_title);
		titleView.setText(R.string.title_activity_parking);
		addButton = (TextView) findViewById(R.id.tv_topbar_opr);
		addButton.setBackgroundResource(R.drawable.top_add);
		carListView = (SwipeMenuListView) findViewById(R.id.lv_list);
		hintView = (TextView) findViewById(R.id.tv_hint);
		backButton.setOnClickListener(this);
		addButton.setOnClickListener(this);

		carList = new ArrayList<String>();
		// The list view is wired before the first query is sent, so it starts with an adapter over
		// an empty list.
		initCarList();
		// One request object is kept in carListRequest and sent again by every onResume.
		carListRequest = new GetCarListRequestBean();
		carListRequest.addBaseInfo();
		carListRequest.setBusCode("650003");
		carListRequest.setUserId(PreferenceUtils.getString(this, "userId"));
		loadCarList(carListRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_goback:
			finish();
			break;
		case R.id.tv_topbar_opr:
			intent.setClass(this, AddCarActivity.class);
			startActivity(intent);
			// finish() removes this screen, which is why AddCarActivity starts a new
			// ParkingActivity when the user leaves it.
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示车牌列表信息
	 */
	private void initCarList() {

		// 获得屏幕宽度
		int width = getWindowManager().getDefaultDisplay().getWidth();

		// 初始化一个SwipeMenuCreator
		menuCreator = new DeleteMenuCreator(this,
				width);
		// The screen width in pixels read above is passed to DeleteMenuCreator, which the list
		// view then uses as its menu creator.
		carAdapter = new SimpleListAdapter(this, carList,
				R.layout.car_list_item);
		carListView.setAdapter(carAdapter);
		carListView.setMenuCreator(menuCreator);
		carListView.setOnMenuItemClickListener(this);
		carListView.setOnItemClickListener(new ParkingItemClickListener(this));
		carListView.setOnItemLongClickListener(new ParkingItemLongClickListener(
				this));
	}

	/**
	 * 车牌列表请求
	 * 
	 * @param requestBean
	 */
	void loadCarList(GetCarListRequestBean requestBean) {
		// 重发前换新流水号：其间发过的请求已改了 AppConfig.reqSsn
		requestBean.addBaseInfo();
		new CarListQueryTask(ParkingActivity.this, requestBean).execute();
	}

	/**
	 * 显示删除按钮
	 */
	protected void showDeleteDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除吗？");
		builder.setTitle("提示");
		builder.setNegativeButton("取消", new DismissClickListener(this));
		// The row position is fixed into the listener when the dialog is built.
		builder.setPositiveButton("确认", new DeleteCarClickListener(this,
				position));
		builder.create().show();
	}

	/**
	 * 删除车牌
	 * 
	 * @param requestBean
	 */
	void deleteCar(UpdCarInfRequestBean requestBean) {
		new DeleteCarTask(ParkingActivity.this, requestBean).execute();
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		// Only menu item index 0 acts; any other index is ignored.
		switch (index) {
		case 0:
			showDeleteDialog(position);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so a fresh start sends the list query twice,
		// and returning from any other screen sends it again.
		loadCarList(carListRequest);
	}
}
