/*
 * Changes either the login or the payment password, chosen by pwdTp "00" or "01". The old and new
 * values are sent exactly as set.
 */
package com.brivavia.bean.request;

/**
 * 修改密码（610091）。
 */
public class UpdPwdRequestBean extends BaseRequestBean {
	private String userId;// 用户号
	private String oldPwd;// 原密码
	private String newPwd;// 新密码
	private String pwdTp;// 密码类型 00登录 01支付

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setOldPwd(String oldPwd) {
		this.oldPwd = oldPwd;
	}

	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}

	public void setPwdTp(String pwdTp) {
		this.pwdTp = pwdTp;
	}
}
