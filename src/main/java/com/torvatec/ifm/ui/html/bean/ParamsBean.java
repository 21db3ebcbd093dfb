/*
 * Holds one page request's fields as plain settable values and turns the header text into a map
 * when asked. getHeadMap parses headStr again on every call, so each call returns a new map, and a
 * later setHeadStr does not change a map already returned.
 */
package com.torvatec.ifm.ui.html.bean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面请求参数: [reqMessage, [filePath...], code, headStr]
 */
public class ParamsBean {
	private String param;
	private String reqMessage;
	private String[] filePaths;
	private String code;
	private String headStr;

	public void setParam(String param) {
		this.param = param;
	}

	public String getReqMessage() {
		return reqMessage;
	}

	public void setReqMessage(String reqMessage) {
		this.reqMessage = reqMessage;
	}

	public String[] getFilePaths() {
		return filePaths;
	}

	public void setFilePaths(String[] filePaths) {
		this.filePaths = filePaths;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setHeadStr(String headStr) {
		this.headStr = headStr;
	}

	/**
	 * 请求头: headStr 为 JSON 对象文本({"名":"值"}), 未设置或为空时返回 null
	 */
	public Map<String, String> getHeadMap() throws JSONException {
		// Blank or whitespace-only text counts as unset, so callers must handle null here rather
		// than an empty map.
		if (headStr == null || headStr.trim().length() == 0)
			return null;
		Map<String, String> map = new HashMap<String, String>();
		// Text that is not a JSON object makes this constructor throw JSONException, which passes
		// straight out to the caller.
		JSONObject obj = new JSONObject(headStr);
		Iterator<String> keys = obj.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// Each top-level name becomes one map entry with its value as a string.
			map.put(key, obj.getString(key));
		}
		return map;
	}
}
