/*
 * Registration request keyed by mobile number. The login and payment passwords are stored as set
 * and are the only fields that can be read back.
 */
package com.brivavia.bean.request;

/**
 * 注册（620040）。
 */
public class RegistRequestBean extends BaseRequestBean {
	private String moblNo;// 手机号
	private String loginPwd;// 登录密码
	private String payPwd;// 支付密码
	private String oprFlag;// 操作标志

	public void setMoblNo(String moblNo) {
		this.moblNo = moblNo;
	}

	public String getLoginPwd() {
		return loginPwd;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	public String getPayPwd() {
		return payPwd;
	}

	public void setPayPwd(String payPwd) {
		this.payPwd = payPwd;
	}

	public void setOprFlag(String oprFlag) {
		this.oprFlag = oprFlag;
	}
}
