/*
 * Application startup hook that loads the error message table and exposes one shared static
 * session key.
 */
package com.brivavia.application;

import android.content.Context;

import com.brivavia.error.ErrorMessages;
import com.torvatec.ifm.core.RMApplication;

public class MainApplication extends RMApplication {
	public static String sessionKey = "";

	@Override
	public void onCreate(Context context) throws Exception {
		///////////////////
		//初始化错误日志列表
		///////////////////
		ErrorMessages.initMessages();
		
	}

}
