package com.brivavia.bean.request;

/**
 * 充值（610095）。
 */
public class DepositRequestBean extends BaseRequestBean {
	private String userId;// 用户号
	private String txnAmt;// 交易金额（分）
	private String payType;// 支付方式
	private String type;// 终端类型 a
	private String versionNo;// 版本号

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTxnAmt() {
		return txnAmt;
	}

	public void setTxnAmt(String txnAmt) {
		this.txnAmt = txnAmt;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}
}
