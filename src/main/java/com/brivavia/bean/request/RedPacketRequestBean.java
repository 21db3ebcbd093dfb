package com.brivavia.bean.request;

/**
 * Carries a red packet's id and amount for the user, with getters and setters. Unlike the fen
 * amounts elsewhere, redAmt is yuan text, so 250 fen is sent as "2.50".
 */
public class RedPacketRequestBean extends BaseRequestBean {
	private String userId;//用户号（UA+17）
	/**
	 * Text in yuan with two decimals, for example "5.00" for five yuan.
	 */
	private String redAmt;//红包金额（单位：元，保留2位小数）
	private String redId;//优惠券编号
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getRedAmt() {
		return redAmt;
	}
	public void setRedAmt(String redAmt) {
		this.redAmt = redAmt;
	}
	public String getRedId() {
		return redId;
	}
	public void setRedId(String redId) {
		this.redId = redId;
	}
}
