/*
 * Request payload carrying a phone number, an operation flag and an SMS verification code, exposed
 * through plain getters and setters.
 */
package com.brivavia.bean.request;

public class CheckVerCodeRequestBean extends BaseRequestBean{
//	oprFlagStirng用户用户操作标志 1：创建 2：修改手机号
	//3:找回密码
//	moblNoString变更后的手机号码（36）
//	msgVrfyCodeString短信验证码
	private String moblNo;
	/**
	 * Held as a string, so flag codes are kept as text such as "1" rather than as numbers.
	 */
	private String oprFlag;
	private String msgVrfyCode;
	public String getMoblNo() {
		return moblNo;
	}
	public void setMoblNo(String moblNo) {
		this.moblNo = moblNo;
	}
	public String getOprFlag() {
		return oprFlag;
	}
	public void setOprFlag(String oprFlag) {
		this.oprFlag = oprFlag;
	}
	public String getMsgVrfyCode() {
		return msgVrfyCode;
	}
	public void setMsgVrfyCode(String msgVrfyCode) {
		this.msgVrfyCode = msgVrfyCode;
	}
}
