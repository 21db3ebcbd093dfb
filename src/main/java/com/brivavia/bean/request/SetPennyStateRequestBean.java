/*
 * Request payload that turns password-free small payments on or off for a user, carrying the limit
 * amount and the payment password digest.
 */
package com.brivavia.bean.request;

public class SetPennyStateRequestBean extends BaseRequestBean{
//	oprFlagStirng操作标志 1、开通 2、关闭
//	userIdString 用户号（UA+17）
//	pennyAmtStirng免密支付额度
//	payPwdStirng支付密码128位MD5后的大写编码
	private String oprFlag;
	private String userId;
	/**
	 * The amount is kept as a string, so no numeric range or format check happens here.
	 */
	private String pennyAmt;
	private String payPwd;
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getOprFlag() {
		return oprFlag;
	}
	public void setOprFlag(String oprFlag) {
		this.oprFlag = oprFlag;
	}
	public String getPennyAmt() {
		return pennyAmt;
	}
	public void setPennyAmt(String pennyAmt) {
		this.pennyAmt = pennyAmt;
	}
	public String getPayPwd() {
		return payPwd;
	}
	public void setPayPwd(String payPwd) {
		this.payPwd = payPwd;
	}
	
	
}
