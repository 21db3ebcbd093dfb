/*
 * Request payload pairing a user id with a 0/1 flag, both held as strings with no validation.
 */
package com.brivavia.bean.request;

public class UrlRequestBean extends BaseRequestBean{
//	visFlag操作标志 0:否 1 是
//	userId用户ID
	private String userId;
	private String visFlag;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getVisFlag() {
		return visFlag;
	}
	public void setVisFlag(String visFlag) {
		this.visFlag = visFlag;
	}
}
