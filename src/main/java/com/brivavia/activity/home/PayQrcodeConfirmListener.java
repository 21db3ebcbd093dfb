/*
 * Handles the confirm button of the QR payment dialog. It reads the password from the activity's
 * popup. If the password is not empty, it builds a PwdCheckRequestBean from the stored userId, the
 * "qRcode" intent extra, the password and bus code "620027", and passes it to sendPwdCheck. An
 * empty password shows the message for "799993" instead.
 */
package com.brivavia.activity.home;

import android.content.DialogInterface;

import com.brivavia.bean.request.PwdCheckRequestBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.util.PreferenceUtils;

class PayQrcodeConfirmListener implements DialogInterface.OnClickListener {
	final PayQrcodeDetailDialog dialog;

	PayQrcodeConfirmListener(PayQrcodeDetailDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialog.detailActivity.pinInput = dialog.detailActivity.passwordPopup.getPassword();

		if (!dialog.detailActivity.pinInput.equals("")) {

			PwdCheckRequestBean requestBean = new PwdCheckRequestBean();
			requestBean.setUserId(PreferenceUtils.getString(dialog.detailActivity,
					"userId"));

			requestBean.setqRcode(dialog.detailActivity.intent.getStringExtra("qRcode"));
			requestBean.setPayPwd(dialog.detailActivity.pinInput);
			requestBean.setBusCode("620027");
			requestBean.addBaseInfo();

			dialog.detailActivity.sendPwdCheck(requestBean);

		} else {
			ToastUtil
					.show(dialog.detailActivity.getApplicationContext(), ErrorMessages
							.getMessage("799993"));
		}
		// Both paths dismiss the dialog and then clear pinInput, so the entered password is not
		// left on the activity.
		dialogInterface.dismiss();
		dialog.detailActivity.pinInput = "";
	}
}
