/*
 * Small helpers: a blank check, the external storage path, a random id, the default name of the
 * form text part, and collectDeviceInfo, which AbsSysFatalProcess uses to build crash reports.
 */
package com.torvatec.ifm.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FmUtil {
	/**
	 * 表单提交时文本部分的默认名称
	 */
	private static final String SUBMIT_FORM_DEF_KEY = "message";

	public static boolean isNotBlank(String str) {
		// Whitespace-only text counts as blank; e.g. "  " gives false and " a " gives true.
		return str != null && str.trim().length() > 0;
	}

	/**
	 * 外部存储根目录
	 */
	public static String getSdcardPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * 收集应用版本和设备信息(Build 的字段), 用于异常报告
	 */
	public static Map<String, String> collectDeviceInfo(Context ctx) {
		Map<String, String> infos = new HashMap<String, String>();
		try {
			// Version lookup failures are swallowed so the report still gets the Build fields;
			// String.valueOf turns a null versionName into "null".
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			infos.put("versionName", String.valueOf(pi.versionName));
			infos.put("versionCode", String.valueOf(pi.versionCode));
		} catch (Exception e) {
			//do nothing
		}
		// Each Build field becomes an entry keyed by its name, such as MODEL; a field that cannot
		// be read is skipped without stopping the loop.
		for (Field field : Build.class.getDeclaredFields()) {
			try {
				field.setAccessible(true);
				infos.put(field.getName(), String.valueOf(field.get(null)));
			} catch (Exception e) {
				//do nothing
			}
		}
		return infos;
	}

	public static String getSubmitFormDefKey() {
		return SUBMIT_FORM_DEF_KEY;
	}

	/**
	 * 32位随机串(不含"-"和".")
	 */
	public static String getUUID() {
		// A UUID string has 36 characters including four hyphens; removing them leaves 32 hex
		// characters.
		return UUID.randomUUID().toString().replace("-", "");
	}
}
