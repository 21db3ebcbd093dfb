/*
 * Stand-in for the CyberPay payment SDK (com.lanvelix.cyberpay.assist): the end of a payment.
 */
package com.lanvelix.cyberpay.assist.main;

public interface CyberPayListener {

	/** result: "01" 支付成功, "02" 支付失败, "03" 支付取消 */
	void onPayEnd(String result);
}
