/*
 * Request payload for setting a new password of a chosen type for a phone number; the setters
 * store values as given and hash nothing.
 */
package com.brivavia.bean.request;

public class SetNewPwdRequestBean extends BaseRequestBean{
//	newPwdString新密码128位MD5后的大写编码
//	pwdTpString密码类型：1：登录密码；2：支付密码
//	moblNoString用户手机号码
	private String newPwd;
	private String pwdTp;
	private String moblNo;
	
	public String getNewPwd() {
		return newPwd;
	}
	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}
	public String getPwdTp() {
		return pwdTp;
	}
	public void setPwdTp(String pwdTp) {
		this.pwdTp = pwdTp;
	}
	public String getMoblNo() {
		return moblNo;
	}
	public void setMoblNo(String moblNo) {
		this.moblNo = moblNo;
	}
}
