/*
 * Response payload for QR code payment, returning the code, its processing status and two password
 * flags.
 */
package com.brivavia.bean.response;

public class PayQrcodeRespondBean extends BaseRespondBean{
	/**
	 * Distinct from isPwdAuth below; the two flags are held separately and nothing here keeps them
	 * consistent.
	 */
	private String isVrfyPwd;
	/**
	 * The accessors are named getqRcode and setqRcode from this lower-case-first spelling.
	 */
	private String qRcode;
	//qrcPayStat
	//1：处理成功支付成功
  
    //2：处理中  用户操作标志为2，且查询次数达到了规定的次数
 
    //3：处理成功支付不成功
	private String qrcPayStat;
	//isPwdAuth 是否支付密码验证 0：未验证 1：已验证
	private String isPwdAuth;
	public String getIsPwdAuth() {
		return isPwdAuth;
	}
	public void setIsPwdAuth(String isPwdAuth) {
		this.isPwdAuth = isPwdAuth;
	}
	public String getIsVrfyPwd() {
		return isVrfyPwd;
	}
	public void setIsVrfyPwd(String isVrfyPwd) {
		this.isVrfyPwd = isVrfyPwd;
	}
	public String getQrcPayStat() {
		return qrcPayStat;
	}
	public void setQrcPayStat(String qrcPayStat) {
		this.qrcPayStat = qrcPayStat;
	}
	public String getqRcode() {
		return qRcode;
	}
	public void setqRcode(String qRcode) {
		this.qRcode = qRcode;
	}
	
}
