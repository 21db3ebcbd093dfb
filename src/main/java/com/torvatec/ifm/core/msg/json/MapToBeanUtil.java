/*
 * Copies the nested maps and lists built from JSON into bean instances by reflection. mapToBean
 * walks the map's entries, finds the bean field with the same name through ReflectUtil and
 * converts the value to fit it. Nested maps become new beans of the field's type, lists become
 * typed lists or arrays through listToBean, and values for BigDecimal fields are parsed from their
 * text. Entries with no matching field or with a null value are skipped, so that field keeps its
 * existing value.
 */
package com.torvatec.ifm.core.msg.json;

import com.torvatec.ifm.core.util.ReflectUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MapToBeanUtil {
	/**
	 * Internal flags that record whether a list value is going to an array field or a collection
	 * field.
	 */
	public final static int TYPE_ARRAY = 1;
	public final static int TYPE_COLLECTION = 2;
	
	public static void mapToBean(Object bean,Map fieldMap) throws Exception
	{
		
		Class cls = bean.getClass();
		Iterator it = fieldMap.entrySet().iterator();
        
		while(it.hasNext())
		{
			Map.Entry entry = (Map.Entry)it.next();
			
			String key = (String)entry.getKey();
			Object entryValue = entry.getValue();
			Field objField = ReflectUtil.getObjectField(cls, key);
        
			if(entryValue == null || objField == null)
			{
				continue;
			}
			else if(entryValue instanceof Map)
			{
				if(objField.getType() == Map.class)
				{
					ReflectUtil.setObjectValue(bean, objField, entryValue);
				}
				else
				{
					// Unless the field is declared exactly as Map, its type is instantiated and
					// filled recursively, so it needs a public no-argument constructor.
					Object elemBean = objField.getType().newInstance();
					mapToBean(elemBean,(Map)entryValue);
					ReflectUtil.setObjectValue(bean, objField, elemBean);
				}
			}
			else if(entryValue instanceof List)
			{
				List list = (List)entryValue;
				Class retCls = null;
				int type = 0;
				if(objField.getType().isArray())
				{
					retCls = objField.getType().getComponentType();
					type = TYPE_ARRAY;
				}
				else
				{
					type = TYPE_COLLECTION;
					// For a collection field, the element class comes from the field's generic
					// type; when none is found, the list is stored as it is, with no per-element
					// conversion.
					retCls = (Class)ReflectUtil.getFieldListType(objField);
				}
				
				if(retCls == null)
				{
					ReflectUtil.setObjectValue(bean, objField, list);
				}
				else
				{
					List retList = new ArrayList();
					listToBean(list,retList,retCls);
					if(type == TYPE_ARRAY)
					{
						// The converted elements are copied into an array of the field's component
						// type; for example a List of two Items becomes an Item[2].
						ReflectUtil.setObjectValue(bean, objField, retList.toArray((Object[]) Array.newInstance(retCls, retList.size())));
					}
					else if(type == TYPE_COLLECTION)
					{
						ReflectUtil.setObjectValue(bean, objField, retList);
					}
				}
				
			}
			else if(objField.getType() == BigDecimal.class)
			{
				// Going through toString keeps the decimal text: a Double 0.1 becomes BigDecimal
				// 0.1 rather than the long binary expansion that new BigDecimal(double) would
				// give.
				ReflectUtil.setObjectValue(bean, objField, new BigDecimal(entryValue.toString()));
			}
			else
			{
				ReflectUtil.setObjectValue(bean, objField, entryValue);
			}
		}
	}
	
	/**
	 * Null elements are skipped, so beanList can end up shorter than fieldList. Nested lists are
	 * added as they are, without conversion.
	 */
	public static void listToBean(List fieldList,List beanList,Class<?> cls) throws Exception
	{
		Iterator it = fieldList.iterator();
        while(it.hasNext())
		{
			Object obj = it.next();
			if(obj == null)
				continue;
			if(obj instanceof Map)
			{
				if(cls == Map.class)
				{
					beanList.add(obj);
				}
				else
				{
					Object elemBean = cls.newInstance();
					mapToBean(elemBean,(Map)obj);
					beanList.add(elemBean);
				}
			}
			else if(obj instanceof List)
			{
				beanList.add(obj);
			}
			else if (cls == BigDecimal.class)
			{
				beanList.add(new BigDecimal(obj.toString()));
			}
			else
			{
				beanList.add(obj);
			}
		}
	}
}
