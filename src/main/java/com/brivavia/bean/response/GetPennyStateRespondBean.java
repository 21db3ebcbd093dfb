/*
 * Response payload reporting whether password-free payment is enabled and its amount limit, both
 * returned as raw strings for the caller to interpret.
 */
package com.brivavia.bean.response;

public class GetPennyStateRespondBean extends BaseRespondBean{
//	isPennyString 是否开通 0：未开通 1：开通
//	pennyAmtString免密支付额度 
	private String isPenny;
	private String pennyAmt;
	public String getIsPenny() {
		return isPenny;
	}
	public void setIsPenny(String isPenny) {
		this.isPenny = isPenny;
	}
	public String getPennyAmt() {
		return pennyAmt;
	}
	public void setPennyAmt(String pennyAmt) {
		this.pennyAmt = pennyAmt;
	}
}
