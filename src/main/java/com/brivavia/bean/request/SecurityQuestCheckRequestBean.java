/*
 * Request payload for answering a security question, carrying user id, phone number, question
 * code, the answer text and an operation flag.
 */
package com.brivavia.bean.request;

public class SecurityQuestCheckRequestBean extends BaseRequestBean{
//	moblNo手机号
//	oprFlag操作标志：0：校验问题答案 1：找回密码
//	secAns问题答案
//	secQaCd问题答案编号
//	userId用户号
	private String userId;
	private String secQaCd;
	/**
	 * Stored verbatim with no trimming or normalisation, so any matching rules rest with whatever
	 * compares it.
	 */
	private String secAns;
	private String moblNo;
	private String oprFlag;// 操作标志：0：校验问题答案 1：找回密码
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getSecQaCd() {
		return secQaCd;
	}
	public void setSecQaCd(String secQaCd) {
		this.secQaCd = secQaCd;
	}
	public String getSecAns() {
		return secAns;
	}
	public void setSecAns(String secAns) {
		this.secAns = secAns;
	}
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
}
