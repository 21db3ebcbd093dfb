/*
 * Applies a query type picked from the picker. It stores the entry of queryTypes at that position
 * as queryType, resets paging to page 1, clears the loaded transactions, reloads for currentMonth
 * and closes the picker.
 */
package com.brivavia.activity.home;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.brivavia.plugin.BasePickerAdapter;

import java.util.List;

class BillSelectListener extends BasePickerAdapter {
	final BillActivity billActivity;

	BillSelectListener(BillActivity billActivity, Context context, Activity activity, List data) {
		super(context, activity, data);
		this.billActivity = billActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		billActivity.queryType = billActivity.queryTypes.get(position);
		billActivity.pageNo = 1;
		billActivity.txnList.clear();
		billActivity.loadTxnList(billActivity.currentMonth, billActivity.queryType);
		dismiss();
	}
}
