/*
 * Loads a class by name and creates it with its no-arg constructor, returning null instead of
 * throwing.
 */
package com.torvatec.ifm.core.util;

public class ClassUtil {
	/**
	 * 按类名创建实例(无参构造); 类不存在、不是 cls 的子类或无法创建时返回 null
	 */
	public static <T> T getInstance(String className, Class<T> cls) {
		try {
			Class<?> c = Class.forName(className);
			if (cls.isAssignableFrom(c))
				return cls.cast(c.newInstance());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
