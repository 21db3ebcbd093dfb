/*
 * Generates an RSA key pair with KeyUtil, saves each half in a temporary directory, reads it back,
 * and checks that the keys still work as a pair. assertPair encrypts UTF-8 text with the public
 * key and decrypts it with the private one. pem wraps a key's encoded bytes in PEM armour so
 * readPemKey is tested on the same pair. The test ends by passing text that is not JSON to
 * JsonProcess.msgUnFormat, which must throw an FmException carrying a set error code.
 */
package com.torvatec.ifm.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.torvatec.ifm.core.exception.FmException;
import com.torvatec.ifm.core.key.KeyUtil;
import com.torvatec.ifm.core.key.KeyUtil.KeyType;
import com.torvatec.ifm.core.msg.JsonProcess;

import java.io.ByteArrayInputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.interfaces.RSAKey;
import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RSA keys saved and read back (hex and PEM) work together; JsonProcess refuses what is not JSON. */
@RunWith(RobolectricTestRunner.class)
public class KeyUtilJsonProcessTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Proves two keys match only by a full encrypt and decrypt; with a mismatched pair, doFinal
	 * throws or returns other text.
	 */
	private static void assertPair(Key pub, Key pri) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, pub);
		byte[] secret = cipher.doFinal("明文".getBytes("UTF-8"));
		cipher.init(Cipher.DECRYPT_MODE, pri);
		assertEquals("明文", new String(cipher.doFinal(secret), "UTF-8"));
	}

	private static ByteArrayInputStream pem(Key key, String type) throws Exception {
		// The MIME encoder breaks the Base64 body into 76-character lines, so readPemKey has to
		// accept line breaks inside the body.
		String body = Base64.getMimeEncoder().encodeToString(key.getEncoded());
		return new ByteArrayInputStream(("-----BEGIN " + type + "-----\n" + body + "\n-----END " + type + "-----\n").getBytes("UTF-8"));
	}

	@Test
	public void keysSurviveHexAndPemAndJsonProcessRefusesNonJson() throws Exception {
		KeyPair kp = KeyUtil.getKeyPair();
		// The generated modulus must be exactly 2048 bits long.
		assertEquals(2048, ((RSAKey) kp.getPublic()).getModulus().bitLength());
		String dir = tmp.getRoot().getPath() + "/keys/";
		// saveKey's return value goes straight to readKey with the same key type and flag, so the
		// two calls must agree on how a saved key is found.
		Key pub = KeyUtil.readKey(KeyUtil.saveKey(kp, dir, KeyType.Public, true), KeyType.Public, true);
		Key pri = KeyUtil.readKey(KeyUtil.saveKey(kp, dir, KeyType.Private, true), KeyType.Private, true);
		// Only the public half is compared byte for byte; the private half is proven by
		// assertPair.
		assertArrayEquals(kp.getPublic().getEncoded(), pub.getEncoded());
		assertPair(pub, pri);
		// For RSA, getEncoded gives the X.509 form for the public key and the PKCS#8 form for the
		// private key, matching the PUBLIC KEY and PRIVATE KEY armour labels.
		assertPair(KeyUtil.readPemKey(pem(kp.getPublic(), "PUBLIC KEY"), KeyType.Public),
				KeyUtil.readPemKey(pem(kp.getPrivate(), "PRIVATE KEY"), KeyType.Private));

		// fail() runs only if msgUnFormat returns normally; any exception other than FmException
		// also fails the test.
		try {
			new JsonProcess().msgUnFormat("not json", JsonConvertTest.Bean.class);
			fail();
		} catch (FmException e) {
			assertEquals("999997", e.getErrorCode());
		}
	}
}
