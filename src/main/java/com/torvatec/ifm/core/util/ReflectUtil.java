/*
 * Reflection helpers for bean conversion: read an object's instance fields into a map, find a
 * field by name up the class chain, assign a value with small type adjustments, and get a List
 * field's element class.
 */
package com.torvatec.ifm.core.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ReflectUtil {
	/**
	 * 字段名 -> 字段值. isSuper 为 true 时含父类字段(到 Object 为止, 子类同名字段优先); 静态和合成字段除外
	 */
	public static Map<String, Object> getObjectToMap(Object bean, boolean isSuper) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// When isSuper is false the update step sets cls to null, so only the object's own class
		// is read.
		for (Class<?> cls = bean.getClass(); cls != null && cls != Object.class; cls = isSuper ? cls.getSuperclass() : null) {
			for (Field field : cls.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || map.containsKey(field.getName()))
					continue;
				field.setAccessible(true);
				map.put(field.getName(), field.get(bean));
			}
		}
		return map;
	}

	/**
	 * 按名称查找非静态字段(含父类); 没有时返回 null
	 */
	public static Field getObjectField(Class<?> cls, String name) {
		// Walks from cls upward; a static field with the name is passed over and the search
		// continues in the parent.
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				if (!Modifier.isStatic(field.getModifiers()))
					return field;
			} catch (NoSuchFieldException e) {
				//父类中继续查找
			}
		}
		return null;
	}

	/**
	 * 字段赋值; String 字段收到数字或布尔值(JSON 解析结果)时转为文本.
	 * 非文本字段收到 "" 时不赋值: BeanToMapUtil 把 null 写为 ""
	 */
	public static void setObjectValue(Object bean, Field field, Object value) throws Exception {
		// e.g. "" for an int field is ignored and the field keeps its value; for a String or
		// Object field it is assigned, because isAssignableFrom(String.class) is true for both.
		if ("".equals(value) && !field.getType().isAssignableFrom(String.class))
			return;
		// e.g. a JSON number parsed as Integer 12 is stored as "12" in a String field.
		if (field.getType() == String.class && value != null && !(value instanceof String))
			value = value.toString();
		field.setAccessible(true);
		field.set(bean, value);
	}

	/**
	 * List&lt;X&gt; 字段的元素类 X; 不是带类参数的字段时返回 null
	 */
	public static Type getFieldListType(Field field) {
		Type type = field.getGenericType();
		if (type instanceof ParameterizedType) {
			// Only the first type argument is examined; a wildcard or type variable, as in List<?
			// extends X> or List<T>, is not a Class and yields null.
			Type elem = ((ParameterizedType) type).getActualTypeArguments()[0];
			if (elem instanceof Class)
				return elem;
		}
		return null;
	}
}
