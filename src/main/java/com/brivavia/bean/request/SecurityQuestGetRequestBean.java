/*
 * Request payload for fetching a user's security question by user id and phone number.
 */
package com.brivavia.bean.request;

public class SecurityQuestGetRequestBean extends BaseRequestBean{
//	userId用户号
//	oprFlag操作标志：false：校验问题答案  	true：找回密码
	private String userId;
	private String moblNo;
	/**
	 * Typed as String, not boolean, so the true/false values noted above are held as text.
	 */
	private String oprFlag;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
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
