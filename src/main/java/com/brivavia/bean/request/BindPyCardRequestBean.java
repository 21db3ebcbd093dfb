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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCertNo() {
		return certNo;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public String getCertType() {
		return certType;
	}

	public void setCertType(String certType) {
		this.certType = certType;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getMoblNo() {
		return moblNo;
	}

	public void setMoblNo(String moblNo) {
		this.moblNo = moblNo;
	}

	public String getMsgVrfyCode() {
		return msgVrfyCode;
	}

	public void setMsgVrfyCode(String msgVrfyCode) {
		this.msgVrfyCode = msgVrfyCode;
	}
}
