/*
 * Shows one transaction, passed in the starting intent, as a signed amount and a list of title and
 * value rows. showDetail reads the TxnInf extra and picks the sign. It then builds parallel titles
 * and values lists one row at a time, skipping optional fields that are null or empty. Both lists
 * go to MultiModeListAdapter, which backs the list view.
 */
package com.brivavia.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.activity.ActivityBase;
import com.brivavia.adapter.MultiModeListAdapter;
import com.brivavia.entity.TxnInf;
import com.brivavia.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class BillDetailActivity extends ActivityBase implements
		OnClickListener {

	private RelativeLayout backView;

	private TextView titleView;

	private TextView amountView;

	private ListView listView;

	private MultiModeListAdapter detailAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_detail);

		backView = (RelativeLayout) findViewById(R.id.rl_goback);
		titleView = (TextView) findViewById(R.id.tv_topbar_title);
		titleView.setText(R.string.title_activity_bill_detail);
		amountView = (TextView) findViewById(R.id.tv_trans_amt);

		listView = (ListView) findViewById(R.id.lv_list);

		backView.setOnClickListener(this);

		showDetail();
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

	/**
	 * Needs a TxnInf stored under "txnInf" with a non-null amtFlag; without them the calls below
	 * throw.
	 */
	private void showDetail() {
		Intent intent = getIntent();
		TxnInf txn = (TxnInf) intent
				.getSerializableExtra("txnInf");
		System.out.println("交易类型:" + txn.getTxnType() + "\n充值渠道"
				+ txn.getChargeType() + "\n商户名称"
				+ txn.getTxnOrgName() + "\n交易单号"
				+ txn.getTxnSsn() + "\n交易时间" + txn.getSysDate()
				+ "\n交易单号" + txn.getTxnSsn() + "\n卡号"
				+ txn.getTxnSsn());
		List<String> titles = new ArrayList<String>();
		List<String> values = new ArrayList<String>();
		String prefix = "";
		// amtFlag "2" gives a minus sign; any other value gives a plus.
		if (txn.getAmtFlag().equals("2")) {
			prefix = "-";
		} else {
			prefix = "+";
		}
		amountView.setText(prefix + FormatUtils.centsToYuan(txn.getTxnAmt()));

		// n always equals the current size of both lists, so each add(n, ...) appends and keeps
		// titles and values aligned row for row.
		int n = 0;
		
		if (txn.getTxnType() != null && !txn.getTxnType().equals("")) {
			titles.add(0, "交易类型");
			values.add(0, txn.getTxnType());
			n++;
		}

		if (txn.getChargeType() != null && !txn.getChargeType().equals("")) {
			// Codes 0 to 5 get fixed labels; any other code is shown exactly as received.
			titles.add(n, "充值渠道");
			if (txn.getChargeType().equals("0")) {
				// 充值类型
				values.add(n, "现金充值");
			} else if (txn.getChargeType().equals("1")) {
				values.add(n, "银联卡充值");

			} else if (txn.getChargeType().equals("2")) {
				values.add(n, "支付宝充值");

			} else if (txn.getChargeType().equals("3")) {
				values.add(n, "微信充值");

			} else if (txn.getChargeType().equals("4")) {
				values.add(n, "中信异度充值");

			} else if (txn.getChargeType().equals("5")) {
				values.add(n, "红包充值");

			} else {
				values.add(n, txn.getChargeType());
			}
			n++;
		}
		
		if (txn.getTxnOrgName() != null && !txn.getTxnOrgName().equals("")) {
			titles.add(n, "商户名称");
			values.add(n, txn.getTxnOrgName());
			n++;
		}

		// Date and time default to empty, so the time row is always present and shows only the two
		// spaces when both fields are missing.
		String sysDate ="" ;
		if (txn.getSysDate() != null && !txn.getSysDate().equals("")) {
			sysDate = FormatUtils.toDashDate(txn.getSysDate());
		} 


		String sysTime = "";
		if (txn.getSysTime() != null && !txn.getSysTime().equals("")) {
			sysTime = FormatUtils.toColonTime(txn.getSysTime());
		} 
		
		titles.add(n, "交易时间");
		values.add(n, sysDate + "  " + sysTime);
		n++;

		if (txn.getTxnSsn() != null && !txn.getTxnSsn().equals("")) {
			titles.add(n, "交易单号");
			values.add(n, txn.getTxnSsn());
			n++;
		}
		
		if (txn.getCardNo() != null && !txn.getCardNo().equals("")) {
			titles.add(n, "卡号");
			values.add(n, txn.getCardNo());
			n++;
		}

		// The status row is always added, with the same fixed value.
		titles.add(n, "交易状态");
		values.add(n, "成功");
		n++;

		detailAdapter = new MultiModeListAdapter(this, titles, values);
		listView.setAdapter(detailAdapter);
	}

}
