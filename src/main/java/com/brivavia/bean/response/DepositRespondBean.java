/*
 * Response payload for a deposit order, returning order id, amount, user id, a red-envelope mark
 * and channel-specific payment strings for the client.
 */
package com.brivavia.bean.response;

public class DepositRespondBean extends BaseRespondBean{
//	orderIdString 订单号
//	txnAmtString 交易金额
//	usrIdString 用户号
//	redMarkString Y：发红包M：满额发红包
//	prepayIdString 微信统昀下单号 微信如使用微信支付，一定会返回
//	wxPayInfoString 微信支付信息 微信如使用微信支付，一定会返回
//	zxPayInfoString 中信支付信息 使用中信存量卡，一定会返回
	private String orderId;
	private String txnAmt;
	/**
	 * Spelled usrId, unlike userId in other beans, so code reading it must call getUsrId.
	 */
	private String usrId;
	private String redMark;
	private String prepayId;
	/**
	 * Each payment info string is independent; the bean never fills one from the other, so a
	 * reader must null-check both.
	 */
	private String wxPayInfo;
	private String zxPayInfo;
	
	public String getWxPayInfo() {
		return wxPayInfo;
	}
	public void setWxPayInfo(String wxPayInfo) {
		this.wxPayInfo = wxPayInfo;
	}
	public String getZxPayInfo() {
		return zxPayInfo;
	}
	public void setZxPayInfo(String zxPayInfo) {
		this.zxPayInfo = zxPayInfo;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getTxnAmt() {
		return txnAmt;
	}
	public void setTxnAmt(String txnAmt) {
		this.txnAmt = txnAmt;
	}
	public String getUsrId() {
		return usrId;
	}
	public void setUsrId(String usrId) {
		this.usrId = usrId;
	}
	public String getRedMark() {
		return redMark;
	}
	public void setRedMark(String redMark) {
		this.redMark = redMark;
	}
	public String getPrepayId() {
		return prepayId;
	}
	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}
	
}
