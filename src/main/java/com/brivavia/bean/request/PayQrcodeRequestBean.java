/*
 * Requests a payment code; only the user id is added.
 */
package com.brivavia.bean.request;

/**
 * 获取付款码（620010）。
 */
public class PayQrcodeRequestBean extends BaseRequestBean {
	private String userId;// 用户号

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
