/*
 * Pairs a payment code with the payment password entered for it. The bean stores both values
 * unchanged.
 */
package com.brivavia.bean.request;

/**
 * 付款码支付校验支付密码（620027）。
 */
public class PwdCheckRequestBean extends BaseRequestBean {
	private String userId;// 用户号
	private String qRcode;// 付款码
	private String payPwd;// 支付密码

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setqRcode(String qRcode) {
		this.qRcode = qRcode;
	}

	public void setPayPwd(String payPwd) {
		this.payPwd = payPwd;
	}
}
