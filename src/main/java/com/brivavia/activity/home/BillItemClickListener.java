/*
 * Opens BillDetailActivity for a tapped bill row, passing the TxnInf at that row in the activity's
 * txnList as the "txnInf" extra.
 */
package com.brivavia.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.brivavia.entity.TxnInf;

class BillItemClickListener implements OnItemClickListener {
	final BillActivity billActivity;

	BillItemClickListener(BillActivity billActivity) {
		this.billActivity = billActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The row position indexes txnList directly, so the adapter must show txnList in the same
		// order.
		TxnInf targetTxnInf = billActivity.txnList.get(position);
		Intent targetIntent = new Intent();
		// 设置跳转的Activity的包名。类
		targetIntent.setClass(billActivity, BillDetailActivity.class);
		targetIntent.putExtra("txnInf", targetTxnInf);
		billActivity.startActivity(targetIntent);

	}
}
