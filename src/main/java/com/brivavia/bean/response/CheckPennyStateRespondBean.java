/*
 * Response payload carrying one flag that tells whether the payment password was verified.
 */
package com.brivavia.bean.response;

public class CheckPennyStateRespondBean extends BaseRespondBean{
	private String isPwdAuth; //string 是否支付密码验证 0：未验证 1：已验证

	public String getIsPwdAuth() {
		return isPwdAuth;
	}

	public void setIsPwdAuth(String isPwdAuth) {
		this.isPwdAuth = isPwdAuth;
		
	}
	
}
