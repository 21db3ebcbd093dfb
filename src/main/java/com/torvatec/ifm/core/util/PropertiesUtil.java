/*
 * Keeps one static Properties table shared by the whole process; load can be called more than
 * once, and each call merges into the same table.
 */
package com.torvatec.ifm.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 框架配置(RMApplication 启动时从 assets/ifm.properties 载入)
 */
public class PropertiesUtil {
	private static final Properties SYS_PRO = new Properties();

	/**
	 * 载入配置(UTF-8), 同名键覆盖已有值; 流在此关闭
	 */
	public static void load(InputStream in) throws IOException {
		try {
			// Reading through a UTF-8 reader lets values hold non-Latin-1 text, which
			// Properties.load on a raw stream would decode as ISO-8859-1.
			SYS_PRO.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			in.close();
		}
	}

	/**
	 * 未配置时返回 null
	 */
	public static String getSysProValue(String key) {
		return SYS_PRO.getProperty(key);
	}

	public static String getSysProValue(String key, String defaultValue) {
		return SYS_PRO.getProperty(key, defaultValue);
	}
}
