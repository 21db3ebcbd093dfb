/*
 * Handles confirmation of an unbind. It reads the pay password from the activity's password popup,
 * checks that both the password and the selected card number are non-empty, and asks the activity
 * to unbind.
 */
package com.brivavia.activity.user;

import android.content.DialogInterface;

import com.brivavia.bean.request.UnbindCardRequestBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.util.PreferenceUtils;

/**
 * 解绑确认提示框回调
 */
class UnbindPositiveListener implements DialogInterface.OnClickListener {

	final UnbindConfirmDialog owner;
	
	UnbindPositiveListener(UnbindConfirmDialog unbindConfirmDialog) {
		owner = unbindConfirmDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.enteredPayPwd = owner.activity.passwordPopup.getPassword(); // 获取输入的支付密码
		if (owner.activity.enteredPayPwd
				.equals("") || owner.activity.selectedCardNo.equals("")) { 
			ToastUtil
					.show(owner.activity.getApplicationContext(),
							ErrorMessages.getMessage("799993"));
		} else {
			UnbindCardRequestBean unbindAsk = new UnbindCardRequestBean();

			unbindAsk.setBusCode("620006");
			unbindAsk.setUserId(PreferenceUtils.getString(owner.activity, "userId"));
			unbindAsk.setCardNo(owner.activity.selectedCardNo);
			unbindAsk.setPayPwd(owner.activity.enteredPayPwd);
			unbindAsk.addBaseInfo();// 添加基础信息
			owner.activity.unbindCard(unbindAsk);
		}

		// Runs in either branch, so after every confirm both the password and the card selection
		// are cleared and must be supplied again.
		dialog.dismiss(); // 提示框消失
		owner.activity.enteredPayPwd = "";
		owner.activity.selectedCardNo = "";
	}
}
