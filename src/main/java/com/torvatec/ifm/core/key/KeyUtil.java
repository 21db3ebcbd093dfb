/*
 * Creates 2048-bit RSA key pairs and saves or loads single keys, either as hex text of the key's
 * encoded bytes or as a Java-serialized Key object. A key must be read with the same isHex flag it
 * was saved with. Hex text must also be read with the KeyType it was saved as, because private
 * bytes are parsed as PKCS#8 and public bytes as X.509. readPemKey loads Base64 PEM text. Key
 * generation and the file-based hex read use the Bouncy Castle provider while isBC is true; the
 * stream-based reads always use the default provider.
 */
package com.torvatec.ifm.core.key;

import com.torvatec.ifm.core.encrypt.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.UUID;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * @Description 密钥生成
 */
public class KeyUtil {
    private final static int KEY_LEN = 2048;
    /**
     * Nothing in this class changes it, so the Bouncy Castle paths are the ones taken.
     */
    private static boolean isBC = true;
    /**
     * Lowercase digits indexed by a 4-bit value, used by toHexString.
     */
    private final static char[] HEXCHAR = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    public static enum KeyType {
        Public, Private;
    }

    private final static String KEY_TYPE = "RSA";

    /**
     * 生成密钥对
     *
     * @return
     * @throws Exception
     */
    public static KeyPair getKeyPair() throws Exception {
        SecureRandom sr = new SecureRandom();

        // 生成密钥对
        KeyPairGenerator kg = KeyPairGenerator.getInstance(KEY_TYPE);
        if (isBC)
            kg = KeyPairGenerator.getInstance(KEY_TYPE,
                    new BouncyCastleProvider());
        kg.initialize(KEY_LEN, sr);

        return kg.genKeyPair();
    }

    /**
     * 保存密钥文件
     *
     * @param kp
     * @param filePath
     * 路径(当前目录:直接输入文件名称,其它路径:最后面必须带/路径分隔符)
     * @param kt
     * KeyType.Private 私钥; KeyType.Public 公钥;
     * @param isHex
     * true 十六进制文本文件; false 密钥二进制文件;
     * @throws Exception
     */
    public static String saveKey(KeyPair kp, String filePath, KeyType kt,
            boolean isHex) throws Exception {

        Key key = null;
        if (kt == KeyType.Public) {
            key = kp.getPublic();
        } else if (kt == KeyType.Private) {
            key = kp.getPrivate();
        }
        File keyFile = null;
        // A path ending in a separator is treated as a directory: it is created with its parents,
        // and the file gets a fresh name such as Public_ followed by 32 hex characters and ".key".
        // Any other path is used as the file itself and is overwritten if present.
        if (filePath.endsWith("/") || filePath.endsWith(File.separator)) {
	        File filePathDir = new File(filePath);
	        filePathDir.mkdirs();
	        String fileName = UUID.randomUUID().toString().replace("-", "") ;
	        fileName = kt.name() + "_" + fileName + ".key" ;
	        keyFile = new File(filePath, fileName);
        }else
           keyFile = new File(filePath) ;
        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        ByteArrayOutputStream bos = null;
        FileWriter fwriter = null;
        try {
            // Hex mode writes getEncoded, which for RSA keys is X.509 for the public key and
            // PKCS#8 for the private key, matching the specs readKey uses.
            if (isHex) {
                fwriter = new FileWriter(keyFile);
                fwriter.write(toHexString(key.getEncoded()));
                fwriter.flush();
            } else {
                fos = new FileOutputStream(keyFile);
                // The object is serialized into memory first and then written to the file in one
                // call.
                bos = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(bos);
                oos.writeObject(key);
                oos.flush();
                fos.write(bos.toByteArray());
                fos.flush();
            }
        } catch (FileNotFoundException ex) {
            throw ex;
        } finally {
            if (fwriter != null)
                fwriter.close();
            if (oos != null)
                oos.close();
            if (bos != null)
                bos.close();
            if (fos != null)
                fos.close();
        }

        // Returning the path lets the caller learn the generated name in the directory case.
        return keyFile.getPath();
    }

    /**
     * 读取密钥信息
     *
     * @param keyFileName
     * @param kt
     * @param isHex
     * @return
     * @throws Exception
     */
    public static Key readKey(String keyFileName, KeyType kt, boolean isHex)
            throws Exception {
        File keyFile = new File(keyFileName);

        ObjectInputStream ois = null;
        FileInputStream fis = null;
        ByteArrayInputStream bis = null;
        ByteArrayOutputStream bos = null;

        BufferedInputStream bufferedIn = null;
        try {
            if (isHex) {

                KeyFactory keyFactory = KeyFactory.getInstance(KEY_TYPE);
                if (isBC)
                    keyFactory = KeyFactory.getInstance(KEY_TYPE,
                            new BouncyCastleProvider());

                // Lines are joined with no separator, so hex text wrapped over several lines is
                // read as one string.
                BufferedReader br = new BufferedReader(new FileReader(keyFile));
                StringBuffer buf = new StringBuffer();
                String line = br.readLine();
                while (line != null) {
                    buf.append(line);
                    line = br.readLine();
                }
                br.close();

                byte[] keybyte = toBytes(buf.toString());

                // Any KeyType other than Private is decoded as a public key.
                if (kt == KeyType.Private) {
                    return keyFactory
                            .generatePrivate(new PKCS8EncodedKeySpec(keybyte));
                } else {
                    return keyFactory.generatePublic(new X509EncodedKeySpec(
                            keybyte));
                }

            } else {
                fis = new FileInputStream(keyFile);
                bufferedIn = new BufferedInputStream(fis);
                bos = new ByteArrayOutputStream();
            	byte[] buffer = new byte[1024];
            	int len = -1;  
            	// Reads from fis directly, so the bufferedIn wrapper only matters when it is closed.
            	while((len=fis.read(buffer,0,buffer.length))!=-1){  
            		bos.write(buffer, 0, len);
            	}
            	bos.flush();
                // The whole file is buffered before deserializing; kt is not consulted here, and
                // the object must be a Key or the cast fails.
                bis = new ByteArrayInputStream(bos.toByteArray());
                ois = new ObjectInputStream(bis);
                return (Key) ois.readObject();

            }

        } catch (Exception ex) {
            throw ex;
        } finally {
            if (bos != null)
                bos.close();
            // Closing the wrapper and then fis closes the same file twice, which FileInputStream
            // allows.
            if (bufferedIn != null)
                bufferedIn.close();
            if (fis != null)
                fis.close();
            if (bis != null)
                bis.close();
            if (ois != null)
                ois.close();
        }
    }
    
    /**
     * 读取密钥信息
     *
     * @param in
     * @param kt
     * @param isHex
     * @return
     * @throws Exception
     */
    public static Key readKey(InputStream in, KeyType kt, boolean isHex)
            throws Exception {

        // The caller's stream is consumed and closed in the finally block whatever the outcome, so
        // it cannot be reused.
        ObjectInputStream ois = null;
        ByteArrayInputStream bis = null;
        ByteArrayOutputStream bos = null;

        BufferedInputStream bufferedIn = null;
        try {
            if (isHex) {

                // Unlike the file version, this always uses the default provider, ignoring isBC.
                KeyFactory keyFactory = KeyFactory.getInstance(KEY_TYPE);

                // The reader uses the platform default charset, which is enough for ASCII hex
                // digits.
                BufferedReader br = new BufferedReader(
								                		new InputStreamReader(in));
                StringBuffer buf = new StringBuffer();
                String line = br.readLine();
                while (line != null) {
                    buf.append(line);
                    line = br.readLine();
                }

                byte[] keybyte = toBytes(buf.toString());

                if (kt == KeyType.Private) {
                    return keyFactory
                            .generatePrivate(new PKCS8EncodedKeySpec(keybyte));
                } else {
                    return keyFactory.generatePublic(new X509EncodedKeySpec(
                            keybyte));
                }

            } else {
               
                bufferedIn = new BufferedInputStream(in);
                bos = new ByteArrayOutputStream();
            	byte[] buffer = new byte[1024];
            	int len = -1;  
            	// Same in-memory buffering as the file version before deserializing.
            	while((len=bufferedIn.read(buffer,0,buffer.length))!=-1){  
            		bos.write(buffer, 0, len);
            	}
            	bos.flush();
                bis = new ByteArrayInputStream(bos.toByteArray());
                ois = new ObjectInputStream(bis);
                return (Key) ois.readObject();

            }

        } catch (Exception ex) {
            throw ex;
        } finally {
            if (bos != null)
                bos.close();
            if (bufferedIn != null)
                bufferedIn.close();
            if (bis != null)
                bis.close();
            if (ois != null)
                ois.close();
            if(in != null)
                in.close();
        }
    }

    /**
     * 将byte字节转化为16进制的字符串
     *
     * @param b
     * @return
     */
    private static String toHexString(byte[] b) {

        // Each byte becomes two lowercase hex digits, high nibble first: 0xA7 gives "a7". Masking
        // before the shift keeps negative bytes from sign-extending.
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            sb.append(HEXCHAR[(b[i] & 0xf0) >>> 4]);
            sb.append(HEXCHAR[b[i] & 0x0f]);
        }
        return sb.toString();
    }

    private static final byte[] toBytes(String hex) {
        // An odd-length string drops its last character: "abc" yields one byte 0xab. A non-hex
        // pair makes parseInt throw NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // The cast wraps values above 127 to negatives, so "ff" becomes -1, undoing
            // toHexString.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2),
                    16);
        }
        return bytes;

    }
    
    /* 将PEM格式的密钥转换为Key  */
    public static Key readPemKey(InputStream in, KeyType kt)
            throws Exception {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_TYPE);
            BufferedReader br = new BufferedReader(
                    						new InputStreamReader(in));
            StringBuffer buf = new StringBuffer();
            String line = br.readLine();
            while (line != null) {
            	// Empty lines and lines beginning with '-', such as the BEGIN and END armor, are
            	// skipped; each kept line is followed by '\r' in the text passed to the decoder.
            	if(line.length() > 0 && line.charAt(0) != '-'){
            		buf.append(line);
            		buf.append('\r');
            	}
                line = br.readLine();
            }
            byte[] keybyte = Base64.decodeBase64(buf.toString());
            // The PEM body must already be PKCS#8 for a private key or X.509 for a public key;
            // PKCS#1 RSA key bytes are not accepted by PKCS8EncodedKeySpec.
            if (kt == KeyType.Private) {
                return keyFactory
                        .generatePrivate(new PKCS8EncodedKeySpec(keybyte));
            } else {
                return keyFactory.generatePublic(new X509EncodedKeySpec(
                        keybyte));
            }

        } catch (Exception ex) {
            throw ex;
        } finally {
            // Closes the caller's stream whether decoding succeeded or failed.
            if (in != null)
            {
            	in.close();
            }
        }
    }

}
