/*
 * Singleton that hashes a string's UTF-8 bytes with MD5 and renders the 16-byte digest as hex
 * text.
 */
package com.torvatec.ifm.core.encrypt;

import java.security.MessageDigest;

public class Md5Encrypt {
	private static final Md5Encrypt INSTANCE = new Md5Encrypt();

	private Md5Encrypt() {
	}

	public static Md5Encrypt getInstance() {
		return INSTANCE;
	}

	/**
	 * 字符串(UTF-8)的 MD5, 32位小写十六进制
	 */
	public String encrypt(String str) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder(digest.length * 2);
		for (byte b : digest) {
			// Masking with 0xff stops negative bytes from sign-extending; e.g. byte -1 becomes 255
			// and prints as ff.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
