/*
 * Confirmation step for unbinding a card on CardManageActivity. showConfirmDialog builds an
 * AlertDialog whose confirm and cancel buttons get listeners that hold this object, and through it
 * they reach the activity's password and card fields.
 */
package com.brivavia.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.brivavia.R;
import com.brivavia.plugin.BaseConfirmDialog;

/**
 * 解绑卡确认弹框
 */
class UnbindConfirmDialog extends BaseConfirmDialog {
	final CardManageActivity activity;

	UnbindConfirmDialog(CardManageActivity activity, Context mContext,
			Activity mActivity) {
		super(mContext, mActivity);
		this.activity = activity;
	}

	@Override
	protected void showConfirmDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// 有确认、取消选项提示
		builder.setMessage(R.string.hint_unbind_sure);
		builder.setPositiveButton(R.string.text_confirm,
				new UnbindPositiveListener(this));
		builder.setNegativeButton(R.string.text_cancle,
				new UnbindNegativeListener(this));
		builder.create().show(); // 创建提示窗口
	}
}
