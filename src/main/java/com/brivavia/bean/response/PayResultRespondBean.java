/*
 * Answer to a payment-code result query, giving the payment status and whether the payment skipped
 * the password.
 */
package com.brivavia.bean.response;

/**
 * 付款码支付结果应答（620026）。
 */
public class PayResultRespondBean extends BaseRespondBean {
	private String payStat;// 支付状态 00成功 99处理中 01/02失败
	private String isPwdAuth;// 免密标志

	public String getPayStat() {
		return payStat;
	}

	public String getIsPwdAuth() {
		return isPwdAuth;
	}
}
