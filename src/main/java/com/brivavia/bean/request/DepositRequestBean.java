/*
 * Top-up request. txnAmt is text in fen, for example "10000" for 100 yuan, and the other fields
 * are passed through unchanged.
 */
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

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setTxnAmt(String txnAmt) {
		this.txnAmt = txnAmt;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}
}
