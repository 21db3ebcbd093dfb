/*
 * Stand-in for the CyberPay payment SDK (com.lanvelix.cyberpay.assist): global parameters.
 */
package com.lanvelix.cyberpay.assist.common;

public class Parameters {

	/** 当前手机号 */
	public static String phoneNumber;
}
