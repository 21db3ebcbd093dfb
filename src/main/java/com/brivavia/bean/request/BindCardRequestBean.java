/*
 * Carries card holder details for binding a bank card. Every field is a String stored exactly as
 * given, with no format or length checks here.
 */
package com.brivavia.bean.request;

/**
 * 绑定银行卡（620005）。
 */
public class BindCardRequestBean extends BaseRequestBean {
	private String userId;// 用户号
	private String cardNo;// 卡号
	private String custName;// 户名
	private String cvn2;// CVN2
	private String moblNo;// 预留手机号
	private String valid;// 有效期

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public void setCvn2(String cvn2) {
		this.cvn2 = cvn2;
	}

	public void setMoblNo(String moblNo) {
		this.moblNo = moblNo;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}
}
