/*
 * Stand-in for the CyberPay payment SDK (com.lanvelix.cyberpay.assist): a bank card's data.
 */
package com.lanvelix.cyberpay.assist.model;

public class CardInfo {

	private final String mobile;

	public CardInfo(String mobile) {
		this.mobile = mobile;
	}

	/** 预留手机号(未遮罩) */
	public String getMOBILE() {
		return mobile;
	}
}
