/*
 * Dispatches a JSON request to the bean registered for its code field, returning the bean's
 * execute result or a short error text.
 */
package org.apache.cordova.custom.api;

import java.util.Map;

import org.json.JSONObject;

/**
 * 根据传入参数，寻找相应bean，并调用bean的execute方法
 * 
 */
public final class MessageResponse {
	public static String getMessageResponse(String json) throws Exception {
		String returnString = "";
		Map<String, MessageEntry> beans = MessageBeanManager.getEntries();
		// A request without a code field throws JSONException here. For example, {"code":"a"}
		// looks up key a.
		String code = new JSONObject(json).getString("code");
		if (!beans.containsKey(code)) {
			returnString = "code不存在";
		} else {
			MessageEntry entry = beans.get(code);
			if (entry == null || entry.getBeanClass() == null) {
				returnString = "实现类不存在";
			} else {

				String beanClass = entry.getBeanClass();
				if ("".equals(beanClass.trim())) {
					returnString = "实现类不存在";
				} else {
					Class<?> messageClass = MessageResponseUtil
							.getClassByName(beanClass);
					if(!MessageResponseUtil.isMessageApi(messageClass)){
						returnString = "需要继承MessageApi";
					}else{
						// The bean class needs a no-argument constructor; the request JSON is
						// passed unchanged to execute, and its String result is returned.
						Object message = messageClass.newInstance();
						returnString = (String) MessageResponseUtil.invokeMethod(message,
								"execute", new Object[] { json });						
					}

				}
			}
		}

		return returnString;
	}
}
