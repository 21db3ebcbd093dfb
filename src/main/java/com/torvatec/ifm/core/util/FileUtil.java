package com.torvatec.ifm.core.util;

public class FileUtil {
	/**
	 * 页面传来的路径转为文件系统路径: 去掉 "file://" 前缀
	 */
	public static String getRealPath(String path) {
		if (path != null && path.startsWith("file://"))
			return path.substring("file://".length());
		return path;
	}
}
