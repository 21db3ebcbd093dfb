/*
 * Shows the user's transactions for one month in a paged list, with a filter popup and a month
 * picker. onCreate finds the views, lets initData build the adapter, the filter labels and the
 * query-type codes, and then loads page 1 of the current month with the first query type.
 * loadTxnList builds a request from pageNo, pageSize and the month's first and last day, and runs
 * it through BillQueryTask. Scrolling to the end of a full page raises pageNo and loads the next
 * page. The month, type, page number, list and adapter are package-private, so listeners in this
 * package can read and change them.
 */
package com.brivavia.activity.home;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.activity.ActivityBase;
import com.brivavia.adapter.TxnListAdapter;
import com.brivavia.bean.request.TxnListRequestBean;
import com.brivavia.entity.TxnInf;
import com.brivavia.plugin.BasePickerAdapter;
import com.brivavia.plugin.DatePickerPlugin;
import com.brivavia.util.FormatUtils;
import com.brivavia.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BillActivity extends ActivityBase implements
		OnClickListener, OnScrollListener {

	private RelativeLayout backView;

	private TextView titleView;

	private TextView filterView;

	TextView monthView;

	private ListView listView;
	
	TxnListAdapter adapter;
	
	List<TxnInf> txnList;
	
	List<String> queryTypes;

	String currentMonth, queryType;

	/**
	 * Page to request next; it starts at 1 and only grows in this class, and loadTxnList sends
	 * whatever value it holds.
	 */
	int pageNo = 1;

	/**
	 * Rows per page; the scroll check assumes each full page adds exactly this many rows.
	 */
	private int pageSize = 8;
	
	private View rootView;
	
	private BasePickerAdapter filterPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bill);
		// The window's own decor view is the anchor for the filter popup.
		rootView = getWindow().getDecorView();
		backView = (RelativeLayout) findViewById(R.id.rl_goback);
		titleView = (TextView) findViewById(R.id.tv_topbar_title);
		titleView.setText(R.string.title_activity_bill);
		filterView = (TextView) findViewById(R.id.tv_topbar_opr);
		monthView = (TextView) findViewById(R.id.tv_month);

		filterView.setText(R.string.text_filter);

		listView = (ListView) findViewById(R.id.lv_list);

		backView.setOnClickListener(this);
		filterView.setOnClickListener(this);
		monthView.setOnClickListener(this);
		
		txnList = new ArrayList<TxnInf>();

		// Runs after listView is found and txnList exists, because it wraps txnList in the
		// adapter; it also fills queryTypes, which the next lines read.
		initData();

		// showMonthPicker later reads the first six characters of this value as yyyyMM.
		currentMonth = FormatUtils.currentDate();
		queryType = queryTypes.get(0);
		this.loadTxnList(currentMonth, queryType);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_goback:

			finish();
			break;
		case R.id.tv_topbar_opr:

			filterPopup.reset();
			filterPopup.getPopupWindow().showAtLocation(rootView, Gravity.CENTER, 0, 0);

			break;
		case R.id.tv_month:

			showMonthPicker();
			break;
		default:
			break;
		}
	}

	private void initData() {
		
		adapter = new TxnListAdapter(this, txnList);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new BillItemClickListener(this));
		
		// Three filter labels; queryTypes below holds codes 0, 1 and 2 in the same order, and the
		// first code is the default.
		List<String> filters = new ArrayList<String>();
		filters.add("全部");
		filters.add("收入");
		filters.add("支出");
		filterPopup = new BillSelectListener(this, this, this, filters);
		
		queryTypes = new ArrayList<String>();
		queryTypes.add("0");
		queryTypes.add("1");
		queryTypes.add("2");
	}

	final void loadTxnList(String month, String type) {
		TxnListRequestBean message = new TxnListRequestBean();
		message.setBusCode("630006");
		message.setUserId(PreferenceUtils.getString(this, "userId"));
		message.setPageNo(String.valueOf(pageNo));
		message.setPageSize(String.valueOf(pageSize));
		message.setQueryType(type);
		// The month value is widened to a range from its first day to its last day.
		message.setStartDate(FormatUtils.getFirstDayOfMonth(month));
		message.setEndDate(FormatUtils.getLastDayOfMonth(month));
		message.addBaseInfo();
		sendRequest(message);
	}

	private void sendRequest(TxnListRequestBean message) {
		new BillQueryTask(this, message).execute();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Example: with pageNo 1 and pageSize 8, stopping with row 7 as the last visible row loads
		// page 2, and the next trigger is row 15. A short page never reaches that position, so
		// loading stops there.
		if (scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == pageNo * pageSize - 1) {
			pageNo ++;
			loadTxnList(currentMonth, queryType);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}


	private void showMonthPicker() {
		
		Calendar now = Calendar.getInstance();
		now.setTime(FormatUtils.parseDate("yyyyMM", currentMonth.substring(0, 6)));
		DatePickerPlugin dp;
		// Calendar.MONTH is zero-based, and that is the value the picker receives.
		dp = new DatePickerPlugin(this, new BillDateSetListener(
		    	this, now),
		    	now.get(Calendar.YEAR), now.get(Calendar.MONTH),
		    	now.get(Calendar.DAY_OF_MONTH));
		dp.show();
	}

}
