/*
 * Polls the result of a payment made with one payment code. Unlike most request beans, it also
 * exposes qRcode through a getter.
 */
package com.brivavia.bean.request;

/**
 * 付款码支付结果查询（620026）。
 */
public class PayResultRequestBean extends BaseRequestBean {
	private String userId;// 用户号
	private String qRcode;// 付款码

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getqRcode() {
		return qRcode;
	}

	public void setqRcode(String qRcode) {
		this.qRcode = qRcode;
	}
}
