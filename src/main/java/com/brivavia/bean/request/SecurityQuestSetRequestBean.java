/*
 * Request payload that stores a security question choice and its answer for a user, as three
 * independent string properties with no checks.
 */
package com.brivavia.bean.request;

public class SecurityQuestSetRequestBean extends BaseRequestBean{
//	secQaCdString安全问题答案 编号
//	secAnsString安全问题答案
//	userIdString用户号

	private String userId;
	private String secQaCd;
	private String secAns;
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
}
