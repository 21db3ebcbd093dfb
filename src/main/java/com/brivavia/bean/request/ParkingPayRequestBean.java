/*
 * Pays a parking order named by orderNo. amount is in fen, so "500" is 5 yuan. payPwd and
 * isPwdAuth are stored exactly as set; the bean does not transform the password.
 */
package com.brivavia.bean.request;

/**
 * 停车缴费（650002）。
 */
public class ParkingPayRequestBean extends BaseRequestBean {
	private String userId;// 用户号
	private String amount;// 金额（分）
	private String orderNo;// 订单号
	private String payType;// 支付方式 0余额 1微信 2中信
	private String isPwdAuth;// 免密标志
	private String payPwd;// 支付密码

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setIsPwdAuth(String isPwdAuth) {
		this.isPwdAuth = isPwdAuth;
	}

	public void setPayPwd(String payPwd) {
		this.payPwd = payPwd;
	}
}
