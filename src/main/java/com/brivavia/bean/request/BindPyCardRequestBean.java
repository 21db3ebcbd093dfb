/*
 * Carries identity details, card number, phone and SMS code for binding a card. The setters store
 * each value exactly as given, without trimming or validation, and the field names become the
 * message keys.
 */
package com.brivavia.bean.request;

/**
 * 绑定民生卡（620001）。
 */
public class BindPyCardRequestBean extends BaseRequestBean {
	private String userId;// 用户号
	private String cardNo;// 卡号
	private String certNo;// 证件号
	private String certType;// 证件类型
	private String custName;// 姓名
	private String moblNo;// 手机号
	private String msgVrfyCode;// 短信验证码

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public void setCertType(String certType) {
		this.certType = certType;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public void setMoblNo(String moblNo) {
		this.moblNo = moblNo;
	}

	public void setMsgVrfyCode(String msgVrfyCode) {
		this.msgVrfyCode = msgVrfyCode;
	}
}
