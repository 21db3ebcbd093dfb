/*
 * Stand-in for the bank security SDK (cn.com.cmbc.mbank.security): AES of message text.
 * AES/ECB/PKCS5Padding, key = the key text's UTF-8 bytes (16 characters: AES-128),
 * plain text in UTF-8, cipher text as java.util.Base64 text. The server stand-in uses the same form.
 */
package cn.com.cmbc.mbank.security;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESSecurity {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	/** 加密：明文(UTF-8) -> Base64密文 */
	public static String encrypt(String text, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
	}

	/** 解密：Base64密文 -> 明文(UTF-8) */
	public static String decrypt(String text, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return new String(cipher.doFinal(Base64.getDecoder().decode(text)), "UTF-8");
	}
}
