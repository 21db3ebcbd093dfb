/*
 * Shows a yes/no confirmation before paying. Both buttons get this dialog so their listeners can
 * reach the pay activity through `activity`.
 */
package com.brivavia.activity.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.brivavia.R;
import com.brivavia.plugin.BaseConfirmDialog;

class PayConfirmDialog extends BaseConfirmDialog {

	final ParkingPayActivity activity;
	
	PayConfirmDialog(ParkingPayActivity pActivity, Context pContext, Activity pActv) {
		super(pContext, pActv);
		activity = pActivity;
	}

	@Override
	protected void showConfirmDialog() {
		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
		builder.setMessage(R.string.hint_pay_sure);
		builder.setPositiveButton(R.string.text_confirm, new PayConfirmListener(this));
		builder.setNegativeButton(R.string.text_cancle, new PayCancelListener(this));
		builder.create().show();
	}

}
