/*
 * Stand-in for the CyberPay payment SDK (com.lanvelix.cyberpay.assist): text helpers.
 */
package com.lanvelix.cyberpay.assist.common.util;

public class Util {

	/** null or blank */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** 11-digit mobile number starting with 1 */
	public static boolean isMobile(String s) {
		return s != null && s.matches("1\\d{10}");
	}

	/** removes all whitespace */
	public static String trimAll(String s) {
		return s == null ? null : s.replaceAll("\\s", "");
	}
}
