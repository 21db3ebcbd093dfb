/*
 * Stand-in for the CyberPay payment SDK (com.lanvelix.cyberpay.assist): return codes.
 */
package com.lanvelix.cyberpay.assist.common;

public class CPErrCode {

	/** 成功 */
	public static final String SUCCESS_RETCODE = "0000";
}
