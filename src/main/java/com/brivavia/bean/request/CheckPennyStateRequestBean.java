/*
 * Asks whether an amount may be paid without a password. txnAmt is text in fen, so 12.50 yuan is
 * sent as "1250".
 */
package com.brivavia.bean.request;

/**
 * 小额免密校验（620038）。
 */
public class CheckPennyStateRequestBean extends BaseRequestBean {
	private String userId;// 用户号
	private String txnAmt;// 交易金额（分）

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setTxnAmt(String txnAmt) {
		this.txnAmt = txnAmt;
	}
}
