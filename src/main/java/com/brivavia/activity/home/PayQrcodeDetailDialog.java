/*
 * Builds and shows a two-button alert over the detail activity. The positive button hands this
 * dialog to PayQrcodeConfirmListener, which reaches detailActivity through it. The negative button
 * hands it to PwdClearClickListener.
 */
package com.brivavia.activity.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.brivavia.R;
import com.brivavia.plugin.BaseConfirmDialog;

class PayQrcodeDetailDialog extends BaseConfirmDialog {
	final PayQrcodeDetailActivity detailActivity;

	PayQrcodeDetailDialog(PayQrcodeDetailActivity detailActivity, Context context, Activity activity) {
		super(context, activity);
		this.detailActivity = detailActivity;
	}

	@Override
	protected void showConfirmDialog() {
		// 确认提示dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(detailActivity);
		builder.setMessage(R.string.hint_deposit_sure);
		builder.setPositiveButton(R.string.text_confirm, new PayQrcodeConfirmListener(this));
		builder.setNegativeButton(R.string.text_cancle, new PwdClearClickListener(this));
		builder.create().show();
	}
}
