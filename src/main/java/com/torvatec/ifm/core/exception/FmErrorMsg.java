/*
 * Holds one shared table from six-digit message codes to message text. addMessageInfo fills the
 * table at runtime, and getMessageInfo and isMsgInfo read it; the constants only name codes, and
 * nothing here registers text for them.
 */
package com.torvatec.ifm.core.exception;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误信息定义
 */
public class FmErrorMsg {

	public static final String SYSTEM_SUCCESS = "000000";//正常
	public static final String SYSTEM_ERROR = "999999"; //系统异常
	/**
	 * Same value as SYSTEM_ERROR, so both constants address one table entry.
	 */
	public static final String MESSAGE_CODE_999999 = "999999";
	public static final String MESSAGE_CODE_999998 = "999998";
	public static final String MESSAGE_CODE_999997 = "999997";
	public static final String MESSAGE_CODE_999996 = "999996";
	
	public static final String MESSAGE_CODE_999995= "999995";
	public static final String MESSAGE_CODE_999994 = "999994";
	
	public static final String MESSAGE_CODE_888888 = "888888";
	public static final String MESSAGE_CODE_888887= "888887";
	private static Map<String, String> ERROR_MESSAGE_INFO = new HashMap<String, String>();
	
	/**
	 *取信息
	 * @param messageCode
	 * @return
	 */
	public static String getMessageInfo(String messageCode){
		// Unknown codes fall back to the text stored under SYSTEM_ERROR, and give null if that is
		// missing too.
		return ERROR_MESSAGE_INFO.containsKey(messageCode)? ERROR_MESSAGE_INFO.get(messageCode):ERROR_MESSAGE_INFO.get(SYSTEM_ERROR);
	}
	/**
	 * 添加 
	 * @param messageCode
	 * @param message
	 */
	public static void addMessageInfo(String messageCode, String message){
		ERROR_MESSAGE_INFO.put(messageCode, message);
	}
	/**
	 * 判断是否存在
	 * @param messageCode
	 * @return
	 */
	public static boolean isMsgInfo(String messageCode){
		return ERROR_MESSAGE_INFO.containsKey(messageCode);
	}
}
