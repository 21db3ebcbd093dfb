/*
 * Login reply with the user's id, phone, name and auth flag. All are read-only here and filled
 * from the reply by field name.
 */
package com.brivavia.bean.response;

/**
 * 登录应答（610088）。
 */
public class LoginRespondBean extends BaseRespondBean {
	private String userId;// 用户号
	private String phone;// 手机号
	private String authFlag;// 认证标志
	private String custName;// 姓名

	public String getUserId() {
		return userId;
	}

	public String getPhone() {
		return phone;
	}

	public String getAuthFlag() {
		return authFlag;
	}

	public String getCustName() {
		return custName;
	}
}
