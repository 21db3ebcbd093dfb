/*
 * Null-safe non-empty check; unlike a blank check, whitespace such as " " counts as non-empty.
 */
package com.torvatec.ifm.res.util.text;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * 非 null 且长度大于 0
	 */
	public static boolean isNotEmpty(String s) {
		return s != null && s.length() > 0;
	}
}
