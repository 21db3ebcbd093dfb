/*
 * Computes the MD5 digest of a string's bytes in the platform default charset and writes it out as
 * 32 lowercase hex characters.
 */
package com.brivavia.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5(String string)
            throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(string.getBytes());
        return bytesToHex(md5.digest());
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        // 把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            // Turns the signed byte back into 0–255; for example -1 becomes 255 and is written
            // "ff".
            if (digital < 0) {
                digital += 256;
            }
            // Values below 16 get a leading zero so that each byte takes two characters; for
            // example 10 becomes "0a".
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }
}
