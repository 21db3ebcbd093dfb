/*
 * Turns a bean into nested HashMaps and ArrayLists that mirror its values, ready for conversion to
 * JSON. beanToMap takes the field map from ReflectUtil, and processValue sorts each value: nulls
 * become "", java.lang values and BigDecimals are kept, maps, collections and Object arrays are
 * rebuilt element by element, and any other object is converted as a bean by recursing into
 * beanToMap. mapProcess and listProcess apply the same rules to map entries and collection
 * elements, so nested beans are also turned into maps.
 */
package com.torvatec.ifm.core.msg.json;

import com.torvatec.ifm.core.util.ReflectUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BeanToMapUtil {
	public static void beanToMap(Object bean ,Map map) throws Exception
	{
		// Entries are cast to String keys below, so the map from ReflectUtil must be keyed by
		// Strings.
		Map fieldMap = ReflectUtil.getObjectToMap(bean,true);
		Iterator it = fieldMap.entrySet().iterator();
		
		while(it.hasNext())
		{
			Map.Entry<String,Object> entry = (Map.Entry<String,Object>)it.next();
			processValue(entry.getKey(),entry.getValue(),map);
		}
	}
	/**
	 * Writes one converted value into map under fieldName; for example the entries {name:"a",
	 * tags:["x",null], child:null} end up as {name:"a", tags:["x",""], child:""}.
	 */
	private static void processValue(final String fieldName,final Object fieldVal,Map map) throws Exception
	{
		if(fieldVal == null)
		{
			map.put(fieldName, "");
			return;
		}
		// getClass() on an object never returns a primitive type, so it is the "java.lang." prefix
		// test that matches Integer, String and the like. A BigDecimal is kept as the number it is.
		if(fieldVal.getClass().isPrimitive() || fieldVal.getClass().getName().toLowerCase().startsWith("java.lang.") || fieldVal instanceof BigDecimal)
		{
			map.put(fieldName, fieldVal);
		}
		else if(fieldVal instanceof Map)
		{
			Map subMap = new HashMap();
			mapProcess((Map)fieldVal,subMap);
			map.put(fieldName, subMap);
		}
		else if(fieldVal instanceof Collection)
		{
			List subList = new ArrayList();
			listProcess((Collection)fieldVal,subList);
			map.put(fieldName, subList);
		}
		else if(fieldVal.getClass().isArray())
		{
			// Arrays are copied into a list first so listProcess can apply its element rules; the
			// result is stored as a List, not an array.
			Object[] valArray = (Object[])fieldVal;
			List subList = new ArrayList();
			for(Object obj : valArray)
			{
				subList.add(obj);
			}
			List retList = new ArrayList();
			listProcess(subList,retList);
			map.put(fieldName, retList);
		}
		else
		{
			Map subMap = new HashMap();
			beanToMap(fieldVal,subMap);
			map.put(fieldName, subMap);
		}
	}
	
	private static void mapProcess(Map fieldMap ,Map map) throws Exception
	{
		Iterator it = fieldMap.entrySet().iterator();
		
		while(it.hasNext())
		{
			Map.Entry entry = (Map.Entry)it.next();
			// Map keys are cast to String, so a map with non-String keys fails here with
			// ClassCastException.
			processValue((String)entry.getKey(),entry.getValue(),map);
		}
	}
	
	/**
	 * Applies the same per-element rules as processValue. Element order is kept, and null elements
	 * become "".
	 */
	public static void listProcess(Collection fieldList ,List list) throws Exception
	{
		Iterator it = fieldList.iterator();
		
		while(it.hasNext())
		{
			Object obj = it.next();
			if(obj == null)
			{
				list.add("");
			}
			else if(obj.getClass().isPrimitive() || obj.getClass().getName().toLowerCase().startsWith("java.lang.") || obj instanceof BigDecimal)
			{
				list.add(obj);
			}
			else if(obj instanceof Map)
			{
				Map subMap = new HashMap();
				mapProcess((Map)obj,subMap);
				list.add(subMap);
			}
			else if(obj instanceof Collection)
			{
				List subList = new ArrayList();
				listProcess((Collection)obj,subList);
				list.add(subList);
			}
			else if(obj.getClass().isArray())
			{
				Object[] valArray =(Object[]) obj;
				List subList = new ArrayList();
				for(Object arrayObj : valArray)
					subList.add(arrayObj);
				List retList = new ArrayList();
				listProcess(subList,retList);
				list.add(retList);
			}
			else
			{
				Map subMap = new HashMap();
				beanToMap(obj,subMap);
				list.add(subMap);
			}
		}
	}
}
