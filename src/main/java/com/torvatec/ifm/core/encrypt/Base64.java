/*
 * Decodes Base64 text by delegating to Android's Base64 with the DEFAULT flags.
 */
package com.torvatec.ifm.core.encrypt;

public class Base64 {
	/**
	 * 解码 Base64 文本; 换行等非 Base64 字符跳过
	 */
	public static byte[] decodeBase64(String data) {
		return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
	}
}
