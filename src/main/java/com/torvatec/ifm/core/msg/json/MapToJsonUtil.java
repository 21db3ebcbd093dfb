/*
 * formatMap and formatCollection fill a JSON container that the caller supplies. Both send every
 * element through formatValue, which recurses into nested maps, collections, arrays and beans, so
 * the output keeps the input's nesting.
 */
package com.torvatec.ifm.core.msg.json;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Map/集合转为 JSON. 值的规则同 BeanToMapUtil: null 为 "", java.lang 值与 BigDecimal 原样, Map、集合、数组递归,
 * 其它对象按 bean 的字段转换.
 */
public class MapToJsonUtil {
	public static void formatMap(Map map, JSONObject json) throws Exception {
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			// Keys go through String.valueOf, so a non-String key is stored as its text and a null
			// key becomes "null".
			json.put(String.valueOf(entry.getKey()), formatValue(entry.getValue()));
		}
	}

	public static void formatCollection(Collection list, JSONArray array) throws Exception {
		for (Object obj : list) {
			array.put(formatValue(obj));
		}
	}

	private static Object formatValue(Object value) throws Exception {
		if (value == null)
			return "";
		// The java.lang prefix covers String, the boxed numbers and Boolean, which are stored in
		// the JSON as they are.
		if (value.getClass().getName().startsWith("java.lang.") || value instanceof BigDecimal)
			return value;
		if (value instanceof Map) {
			JSONObject json = new JSONObject();
			formatMap((Map) value, json);
			return json;
		}
		if (value instanceof Collection) {
			JSONArray array = new JSONArray();
			formatCollection((Collection) value, array);
			return array;
		}
		// Object arrays are turned into a list and formatted as a collection; e.g. a String[]
		// {"a","b"} becomes a two-element JSONArray.
		if (value.getClass().isArray())
			return formatValue(Arrays.asList((Object[]) value));
		// Any other object is flattened into a field map by BeanToMapUtil, and that map is
		// formatted, so bean fields nest like map entries.
		Map map = new HashMap();
		BeanToMapUtil.beanToMap(value, map);
		return formatValue(map);
	}
}
