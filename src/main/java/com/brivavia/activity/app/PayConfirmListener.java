/*
 * Confirm button of the pay dialog. It reads the password from the activity's popup and, when it
 * is not empty, builds a password-authenticated parking pay request and hands it to the activity's
 * pay task. An empty password only shows an error toast.
 */
package com.brivavia.activity.app;

import android.content.DialogInterface;

import com.brivavia.bean.request.ParkingPayRequestBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.util.PreferenceUtils;

class PayConfirmListener  implements
DialogInterface.OnClickListener {

	final PayConfirmDialog dialog;
	
	PayConfirmListener(PayConfirmDialog pDialog){
		dialog = pDialog;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		
		// The password is copied into enteredPayPwd and cleared again after the dialog closes on both
		// branches.
		dialog.activity.enteredPayPwd = dialog.activity.passwordPopup.getPassword();
		
		// An empty password sends nothing and shows a message instead.
		if(!dialog.activity.enteredPayPwd.equals("")) {
			final ParkingPayRequestBean request = new ParkingPayRequestBean();
			request.setUserId(PreferenceUtils.getString(dialog.activity, "userId"));
			request.setAmount(dialog.activity.amount);
	        request.setBusCode("650002");
			// `isPwdAuth` `"0"` goes with the `payPwd` set just below. `PayStateCheckService`
			// instead sends `"1"` with no password.
			request.setIsPwdAuth("0");
			request.setPayPwd(dialog.activity.enteredPayPwd);
		    
			request.setOrderNo(dialog.activity.orderNo);
			// Default pay mode `"0"` maps to pay type `"0"`. Every other mode, including `"1"` and
			// `"2"`, sends pay type `"2"`.
			if(dialog.activity.payModeSelector.getDefaultPayMode().equals("0")){
				request.setPayType("0");
			}else{
				request.setPayType("2");
			}
			// Base info is added after the business fields and just before the request is sent.
			request.addBaseInfo(); 
			dialog.activity.executePayTask(request);
		}else{
			ToastUtil.show(dialog.activity.getApplicationContext(),
					ErrorMessages.getMessage("799993"));
		}
		
		dialogInterface.dismiss();
		dialog.activity.enteredPayPwd = "";
	}

}
