/*
 * Request payload for changing the bound phone number, pairing the user id with the new number as
 * plain string properties.
 */
package com.brivavia.bean.request;

public class PhoneChangeRequestBean extends BaseRequestBean{
//	userIdString 用户号（UA+17）
//	moblNo配置后的手机号
	private String moblNo;
	private String userId;
	
	public String getMoblNo() {
		return moblNo;
	}
	public void setMoblNo(String moblNo) {
		this.moblNo = moblNo;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
}
