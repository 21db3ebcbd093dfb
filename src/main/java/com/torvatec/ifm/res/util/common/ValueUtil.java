/*
 * Null-safe emptiness check for lists: null and empty lists both give false.
 */
package com.torvatec.ifm.res.util.common;

import java.util.List;

public class ValueUtil {

	/** 列表不为空 */
	public static boolean isListNotEmpty(List<?> list) {
		return list != null && !list.isEmpty();
	}
}
