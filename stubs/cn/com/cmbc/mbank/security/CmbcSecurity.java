/*
 * Stand-in for the bank security SDK (cn.com.cmbc.mbank.security): RSA of the handshake text and a
 * root check. RSA/ECB/PKCS1Padding with the public key below (X.509, Base64); text in UTF-8, cipher
 * text as java.util.Base64 text. Only the server stand-in holds the matching private key.
 */
package cn.com.cmbc.mbank.security;

import android.content.Context;

import java.io.File;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public class CmbcSecurity {

	/** 服务端RSA公钥 (X.509, Base64) */
	private static final String PUBLIC_KEY =
			"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC0gCJEsROX6es94klJwLG3T6Xg1+RVmkkKvsVxb96WNfJaij3wTfg3rVaqdlJaNvcnFx9E663DAnKO+uUUXYJSPbpOyqvaLIcy9iPJUpQcRnbvTMNNm7xdF2xggbY5bOgJlAxGK6Jkdn8WyEFZ+rqJL8Z1aMDfNi07d+Qvm4ZhVwIDAQAB";

	/** Usual places of the su binary on a rooted device. */
	private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su",
			"/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su",
			"/data/local/xbin/su", "/su/bin/su" };

	/** RSA公钥加密：明文(UTF-8) -> Base64密文 */
	public static String getRsaEncrypt(Context context, String text) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new IllegalStateException("RSA encrypt failed", e);
		}
	}

	/** 是否已root：任一常见路径下有su */
	public static boolean isRootSystem() {
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}
}
