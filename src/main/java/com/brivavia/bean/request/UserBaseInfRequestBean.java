/*
 * Request payload for a user base information lookup, holding phone number, user id and an
 * operation flag that names the calling flow; every field starts null.
 */
package com.brivavia.bean.request;

public class UserBaseInfRequestBean extends BaseRequestBean{
//	moblNoInput用户手机号码
//	oprFlagInput用户操作标志:1：登录 2：支付 3：忘记密码 4：功能权限检查
	private String moblNo;
	private String oprFlag;
	private String userId;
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
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
