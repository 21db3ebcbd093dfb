/*
 * Cancelling the unbind clears the activity's stored pay password and closes the dialog; the
 * selected card number is left unchanged.
 */
package com.brivavia.activity.user;

import android.content.DialogInterface;

/**
 * 解绑取消提示框回调
 */
class UnbindNegativeListener implements DialogInterface.OnClickListener {
	final UnbindConfirmDialog owner;
	
	UnbindNegativeListener(UnbindConfirmDialog unbindConfirmDialog) {
		owner = unbindConfirmDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.enteredPayPwd = "";
		dialog.dismiss(); // 提示框消失
	}
}
