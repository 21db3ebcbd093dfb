/*
 * Cancel button of the pay confirmation: it wipes the activity's entered password and closes the
 * dialog.
 */
package com.brivavia.activity.app;

import android.content.DialogInterface;

class PayCancelListener  implements
DialogInterface.OnClickListener {

	final PayConfirmDialog dialog;
	
	PayCancelListener(PayConfirmDialog pDialog){
		dialog = pDialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The parameter `dialog` hides the field, so the qualified `this` is needed to reach the
		// confirmation dialog's activity.
		PayCancelListener.this.dialog.activity.enteredPayPwd = "";
		dialog.dismiss();
	}

}
