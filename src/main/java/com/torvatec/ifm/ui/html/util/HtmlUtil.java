/*
 * Converts JSON-array request text into ParamsBean objects, builds two-element JSON-array
 * responses, and keeps a static registry of AbsHtmlIntercept handlers keyed by action string.
 * Requests and responses are both positional arrays rather than keyed objects. The registry is one
 * static map shared by every caller in the process, so a handler stays registered until another is
 * added under the same key.
 */
package com.torvatec.ifm.ui.html.util;

import com.torvatec.ifm.ui.html.bean.ParamsBean;
import com.torvatec.ifm.ui.html.intercept.AbsHtmlIntercept;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class HtmlUtil {

	public static final String ACTION_submitForm = "submitForm";
	public static final String ACTION_downLoadFile = "downLoadFile";
	public static final String ACTION_sendMessage = "sendMessage";
	public static final int RSP_SIGN_0 = 0;
	public static final int RSP_SIGN_1 = 1;
	public static final int RSP_SIGN_2 = 2;

	/**
	 * Parses a JSON array by position: 0 message, 1 file paths, 2 code, 3 head string. Positions
	 * past the array's end leave the bean field unset.
	 */
	public static ParamsBean requestToParamsBean(String param)
			throws JSONException {
		ParamsBean bean = new ParamsBean();
		bean.setParam(param);
		
		// Throws JSONException when param is not JSON array text.
		JSONArray msgArr = new JSONArray(param);
		//reqMessage = [0];
		if(msgArr.length() > 0){
			// optString turns non-string entries into their text form instead of failing.
			bean.setReqMessage(msgArr.optString(0));
		}
		
		//filePaths= [1];
		if(msgArr.length() > 1){
			JSONArray fileArr = msgArr.optJSONArray(1);
			int length = fileArr == null ? 0 : fileArr.length();
			// An empty or missing path array leaves filePaths unset rather than zero-length.
			if(length > 0){
				String[] filePaths = new String[length];
				for (int i = 0; i < length; i++) {
					filePaths[i] = fileArr.getString(i);
				}
				bean.setFilePaths(filePaths);
			}
		}

		//code = [2];
		if(msgArr.length() > 2){
			bean.setCode(msgArr.optString(2));
		}
		
		if(msgArr.length() > 3){
			bean.setHeadStr(msgArr.optString(3));
		}
	
		return bean;
	}
	
    /**
     * Returns text such as [1,"ok"] for rspSign 1 and rspMsg "ok".
     */
    public static String createResponseJson(int rspSign, String rspMsg) {
        String result = null;
        try {
        	JSONArray jArr = new JSONArray();
        	// Positions are set explicitly, so the sign is always element 0 and the message
        	// element 1.
        	jArr.put(0, rspSign);
        	jArr.put(1, rspMsg);
        	result = jArr.toString();
        } catch (Exception e) {
			// Falls back to building the same two-element array text by concatenation.
			StringBuffer buffer = new StringBuffer();
			buffer.append("[").append(rspSign).append(",").append("\"" + rspMsg + "\"").append("]");
        	result = buffer.toString();
        }
        return result;
    }
    
    private static Map<String, AbsHtmlIntercept> HTML_INTERCEPT_MAP = new HashMap<String, AbsHtmlIntercept>();
    
    public static void addHtmlIntercept(String actionKey, AbsHtmlIntercept callBack){
    	// Replaces any handler already registered under the same key.
    	HTML_INTERCEPT_MAP.put(actionKey, callBack);
    }
    
    public static AbsHtmlIntercept getHtmlIntercept(String actionKey){
    	// Yields null for any key that was never registered.
    	if(HTML_INTERCEPT_MAP.containsKey(actionKey)){
    		return HTML_INTERCEPT_MAP.get(actionKey);
    	}
    	return null;
    }

}
