/*
 * Receives a deposit's payment result code from cyberPay. On "01" it opens WXPayEntryActivity with
 * payMode "2", the order id and the prepay id, then finishes the deposit screen. On "02" it shows
 * a payment-failed toast, and on "03" a payment-cancelled toast. Any other code shows nothing.
 */
package com.brivavia.activity.home;

import android.content.Intent;

import com.lanvelix.cyberpay.assist.main.CyberPayListener;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.wxapi.WXPayEntryActivity;

class DepositPayListener implements CyberPayListener {
	final DepositTask depositTask;

	private final String orderId;
	private final String prepayID;

	DepositPayListener(DepositTask depositTask, String orderId, String prepayID) {
		this.depositTask = depositTask;
		this.orderId = orderId;
		this.prepayID = prepayID;
	}

	@Override
	public void onPayEnd(String result) {
		try {
			if ("01".equals(result)) {
				System.out.println("得到的东西是什么:" + result);

				Intent intent = new Intent();
				// 设置跳转的Activity的包名。类
				intent.setClass(depositTask.depositActivity, WXPayEntryActivity.class);
				intent.putExtra("payMode", "2");
				intent.putExtra("orderId", orderId);
				intent.putExtra("prepayID", prepayID);
				depositTask.depositActivity.startActivity(intent);
				depositTask.depositActivity.finish();

			} else if ("02".equals(result)) {
				ToastUtil.show(depositTask.depositActivity,"支付失败");
			} else if ("03".equals(result)) {
				ToastUtil.show(depositTask.depositActivity,"支付取消");
			}

			// Runs for unmatched codes too, and it unregisters whatever listener the activity
			// currently holds. Any exception in this method is printed and then swallowed.
			depositTask.depositActivity.cyberPay.unregisterCallback(depositTask.depositActivity.cyberPayListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
