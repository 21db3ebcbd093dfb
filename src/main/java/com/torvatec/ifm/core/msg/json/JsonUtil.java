/*
 * Entry point for JSON conversion in both directions. objectToJson picks a path by the runtime
 * type of its argument and passes the work to BeanToMapUtil and MapToJsonUtil. jsonToObject parses
 * text with JsonToMapUtil into maps and lists and, unless maps are requested, copies them into
 * beans with MapToBeanUtil.
 */
package com.torvatec.ifm.core.msg.json;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {
    public static String objectToJson(Object obj) throws Exception
    {
    	// A null argument throws NullPointerException here. Arrays are copied into a list so they
    	// take the collection path and produce a JSON array.
    	if(obj.getClass().isArray())
    	{
    		Object[] array = (Object[])obj;
    		List list = new ArrayList();
    		for(Object elem : array)
    		{
    			list.add(elem);
    		}
    		JSONArray jsonArray = new JSONArray();
    		MapToJsonUtil.formatCollection(list,jsonArray);
    		return jsonArray.toString();
    	}
    	else if(obj instanceof Collection)
    	{
    		JSONArray jsonArray = new JSONArray();
    		MapToJsonUtil.formatCollection((Collection)obj,jsonArray);
    		return jsonArray.toString();
    	}
    	else if(obj instanceof Map)
    	{
    		JSONObject json = new JSONObject();
    		MapToJsonUtil.formatMap((Map)obj,json);
    		return json.toString();
    	}
    	else
    	{
    		Map map = new HashMap();
    		BeanToMapUtil.beanToMap(obj,map);
    		JSONObject json = new JSONObject();
    		MapToJsonUtil.formatMap(map,json);
    		return json.toString();
    	}
    }
    
    public static <T> List<T> jsonToObject(String json,Class<T> cls) throws Exception
    {
    	List list = null;
    	// String.class short-circuits: the text is returned unparsed as the only element.
    	if(cls == String.class)
    	{
    		list = new ArrayList();
    		list.add(json);
    		return list;
    	}
    	
    	JsonType type = getJsonType(json);
    	Map map = null;
    	list = new ArrayList();
    	if(type == JsonType.JSON_TYPE_ARRAY)
    	{
    		JsonToMapUtil.parseJsonArray(new JSONArray(json), list);
    	}
    	else if(type == JsonType.JSON_TYPE_OBJECT)
    	{
    		JSONObject obj = new JSONObject(json);
    		map = new HashMap();
    		JsonToMapUtil.parseJsonObj(obj,map);
    		list.add(map);
		}
    	else
    	{
    		throw new Exception("message is not valid json!");
    	}
    	
    	// For an object root, map is set and one bean is built from it; for an array root, map
    	// stays null and listToBean converts each element. Example: "[{\"a\":1},{\"a\":2}]" with a
    	// bean class gives two beans, and "{\"a\":1}" gives one. The bean class needs a public
    	// no-argument constructor for newInstance.
    	if(cls != Map.class)
    	{
    		List retList = new ArrayList();
    		if(map != null)
    		{
    			T bean = cls.newInstance();
    			MapToBeanUtil.mapToBean(bean, map);
    			retList.add(bean);
    		}
    		else if(list != null)
    		{
    			MapToBeanUtil.listToBean(list, retList, cls);
    		}
    		
    		return retList;
    	}
    	else
    	{
    		return (List<T>)list;
    	}
    }
    
    /**
     * Decides by the first character only, so text with leading whitespace is reported as an
     * error, and text that starts correctly but is malformed fails later in the JSONObject or
     * JSONArray constructor.
     */
    private static JsonType getJsonType(String json)
    {
    	JsonType retType = null;
    	if(json == null || json.length() <= 0)
    	{
    		retType = JsonType.JSON_TYPE_ERROR;
    	}
    	else
    	{
    		char firstChar = json.charAt(0);
    		if( firstChar == '{')
    		{
    			retType = JsonType.JSON_TYPE_OBJECT;
    		}
    		else if(firstChar == '[')
    		{
    			retType = JsonType.JSON_TYPE_ARRAY;
    		}
    		else
    		{
    			retType = JsonType.JSON_TYPE_ERROR;
    		}
    	}
    	
    	return retType;
    	
    }
    
    private enum JsonType
    {
    	JSON_TYPE_OBJECT,
    	JSON_TYPE_ARRAY,
    	JSON_TYPE_ERROR
    }
    
}
