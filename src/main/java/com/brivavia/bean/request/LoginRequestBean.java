/*
 * Login request payload holding phone number, password digest, operation flag and client version
 * data, each as an independent string property with no validation.
 */
package com.brivavia.bean.request;

public class LoginRequestBean extends BaseRequestBean{
//	String userId用户名（UA+17）
//	moblNoString用户手机号码（36）
//	loginPwdString用户密码,应为 128位MD5后的大写编码
//	oprFlag String M 用户用户操作标志
//	1：创建  2：修改手机号
//	versionNoString用户手机银行APP版本号
	private String moblNo;
	/**
	 * Expected to already hold the hashed, uppercased form; the setter stores whatever it is given
	 * and does no hashing.
	 */
	private String loginPwd;
	private String oprFlag;
	private String versionNo;
	/**
	 * Separate from versionNo; the two version fields are set independently, so setting one leaves
	 * the other null.
	 */
	private String version;
	private String vflag;
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVflag() {
		return vflag;
	}

	public void setVflag(String vflag) {
		this.vflag = vflag;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getMoblNo() {
		return moblNo;
	}
	public void setMoblNo(String moblNo) {
		this.moblNo = moblNo;
	}
	public String getLoginPwd() {
		return loginPwd;
	}
	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}
	public String getOprFlag() {
		return oprFlag;
	}
	public void setOprFlag(String oprFlag) {
		this.oprFlag = oprFlag;
	}
	public String getVersionNo() {
		return versionNo;
	}
	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}
}
