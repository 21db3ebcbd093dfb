/*
 * Converts org.json trees into plain HashMaps, ArrayLists and boxed values, the form that
 * MapToBeanUtil later copies into beans. parseJsonObj and parseJsonArray call each other for
 * nested objects and arrays and hand every leaf to parseJsonFieldByMap or parseJsonFieldByList.
 * Those two keep Integer, Long, Double and Boolean values typed and turn other values into
 * strings. unFormatJson is the entry point that accepts either root kind and fills the caller's
 * list.
 */
package com.torvatec.ifm.core.msg.json;

import com.torvatec.ifm.core.exception.FmException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonToMapUtil {
    
	/**
	 * An array root adds its elements straight to list, while an object root adds a single map, so
	 * in both cases the caller reads its results from the list; any other input throws
	 * FmException.
	 */
	public static void unFormatJson(List list,Object json) throws FmException
    {
    	if(json instanceof JSONArray)
    	{
    		parseJsonArray((JSONArray)json,list);
    	}
    	else if(json instanceof JSONObject)
    	{
    		JSONObject obj = (JSONObject)json;
    		Map fieldsMap = new HashMap();
    		parseJsonObj(obj,fieldsMap);
    		list.add(fieldsMap);
    	}
    	else
    	{
    		throw new FmException("message is not valid json!");
    	}
    }
    
	public static void parseJsonObj(JSONObject obj,Map fieldsMap)
    {
    	// fieldsMap is a HashMap when built by this class, so the key order of the JSON text is
    	// not kept.
    	Iterator it = obj.keys();
    	while(it.hasNext())
    	{
    		String key = (String)it.next();
    		Object fieldVal = obj.opt(key);
    		if(fieldVal instanceof JSONObject)
    		{
    			Map subMap = new HashMap();
    			// optJSONObject(key) returns the same object already held in fieldVal; the
    			// recursion fills a fresh map that takes its place in the result.
    			parseJsonObj(obj.optJSONObject(key),subMap);
    			fieldsMap.put(key, subMap);
    		}
    		else if(fieldVal instanceof JSONArray)
    		{
    			List subList = new ArrayList();
    			parseJsonArray(obj.optJSONArray(key),subList);
    			fieldsMap.put(key, subList);
    		}
    		else
    		{
    			parseJsonFieldByMap(key,fieldVal,fieldsMap);
    		}
    	}
    }
    
	public static void parseJsonArray(JSONArray array,List list)
    {
    	for(int i=0;i<array.length();i++)
    	{
    		// opt(i) returns JSONObject.NULL, not Java null, for a JSON null element.
    		Object fieldVal = array.opt(i);
    		if(fieldVal instanceof JSONObject)
    		{
    			Map map = new HashMap();
    			parseJsonObj(array.optJSONObject(i),map);
    			list.add(map);
    		}
    		else if(fieldVal instanceof JSONArray)
    		{
    			List subList = new ArrayList();
    			parseJsonArray(array.optJSONArray(i),subList);
    			list.add(subList);
    		}
    		else
    		{
    			parseJsonFieldByList(fieldVal,list);
    		}
    	}
    }
	
    /**
     * Integer, Long, Double and Boolean values keep their type. A JSON null is stored as null, so
     * the bean field is left unset. Any other type is stored as its toString().
     */
    private static void parseJsonFieldByMap(final String fieldName,Object fieldVal,Map map)
    {
        //null
        if(fieldVal == null || fieldVal == JSONObject.NULL){
        	map.put(fieldName, null);
        }
        else if(fieldVal instanceof String)
        {
        	map.put(fieldName,fieldVal.toString());
        }
        else if(fieldVal instanceof Integer)
        {
        	map.put(fieldName, Integer.valueOf(fieldVal.toString()));
        }
        else if(fieldVal instanceof Long)
        {
        	map.put(fieldName, Long.valueOf(fieldVal.toString()));
        }
        else if(fieldVal instanceof Double)
        {
        	map.put(fieldName, Double.valueOf(fieldVal.toString()));
        }
        else if(fieldVal instanceof Boolean)
        {
        	map.put(fieldName, Boolean.valueOf(fieldVal.toString()));
        }
        else
        {
        	map.put(fieldName, fieldVal.toString());
        }
    }
    
    /**
     * Unlike parseJsonFieldByMap, this checks only for Java null, so a JSON null element, which
     * arrives as JSONObject.NULL, reaches the last branch and is added as the string "null"; for
     * example [1,null] becomes [1, "null"].
     */
    private static void parseJsonFieldByList(Object fieldVal,List list)
    {
    	//null
        if(fieldVal == null){
        	list.add(null);
        }
        else if(fieldVal instanceof String)
        {
        	list.add(fieldVal.toString());
        }
        else if(fieldVal instanceof Integer)
        {
        	list.add(Integer.valueOf(fieldVal.toString()));
        }
        else if(fieldVal instanceof Long)
        {
        	list.add(Long.valueOf(fieldVal.toString()));
        }
        else if(fieldVal instanceof Double)
        {
        	list.add(Double.valueOf(fieldVal.toString()));
        }
        else if(fieldVal instanceof Boolean)
        {
        	list.add(Boolean.valueOf(fieldVal.toString()));
        }
        else
        {
        	list.add(fieldVal.toString());
        }
    }
    
}
