/*
 * Unbinding names the card and carries the payment password. All three values are sent as set.
 */
package com.brivavia.bean.request;

/**
 * 解绑银行卡（620006）。
 */
public class UnbindCardRequestBean extends BaseRequestBean {
	private String userId;// 用户号
	private String cardNo;// 卡号
	private String payPwd;// 支付密码

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setPayPwd(String payPwd) {
		this.payPwd = payPwd;
	}
}
