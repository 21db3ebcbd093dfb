/*
 * Handles the two outcomes of the inherited pay-state check for the parking pay screen.
 * `onPwdAuthNotRequired` clears any previous password and shows the password popup centred over
 * the inflated view. `onPwdAuthRequired` builds and sends the pay request at once, with
 * `isPwdAuth` `"1"` and no password.
 */
package com.brivavia.activity.app;

import android.content.Context;
import android.view.Gravity;

import com.brivavia.bean.request.ParkingPayRequestBean;
import com.brivavia.service.CheckPennyStateService;
import com.brivavia.util.PreferenceUtils;

class PayStateCheckService extends CheckPennyStateService{

	final ParkingPayActivity activity;
	
	PayStateCheckService(ParkingPayActivity pActivity, Context pContext) {
		super(pContext);
		activity = pActivity;
	}

	@Override
	protected void onPwdAuthNotRequired() {
		activity.enteredPayPwd = "";
		// The popup is reset before showing so earlier input doesn't carry over.
		activity.passwordPopup.reset();
		activity.passwordPopup.getPopupWindow().showAtLocation(activity.inflatedView, Gravity.CENTER, 0, 0);
	}

	@Override
	protected void onPwdAuthRequired() {
		final ParkingPayRequestBean request = new ParkingPayRequestBean();
		request.setUserId(PreferenceUtils.getString(activity, "userId"));
		request.setAmount(activity.amount);
        request.setBusCode("650002");
		request.setIsPwdAuth("1");
		
		request.setOrderNo(activity.orderNo);
		// Same mapping as `PayConfirmListener`: mode `"0"` gives pay type `"0"`, and any other
		// mode gives `"2"`.
		if(activity.payModeSelector.getDefaultPayMode().equals("0")){
			request.setPayType("0");
		}else{
			request.setPayType("2");
		}
		request.addBaseInfo(); 
		activity.executePayTask(request);
	}

}
