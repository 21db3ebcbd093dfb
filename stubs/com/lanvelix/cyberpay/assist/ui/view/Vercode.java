/*
 * Stand-in for the CyberPay payment SDK (com.lanvelix.cyberpay.assist): a verification code
 * request's result, as PayCheckVercodeView reads it.
 */
package com.lanvelix.cyberpay.assist.ui.view;

public class Vercode {

	/** 验证码流水号 */
	public String vaid;
}
