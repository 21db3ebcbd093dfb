/*
 * Holds the process-wide CoreProcess, which is built lazily, and reads the application's label.
 */
package com.torvatec.ifm.core.util;

import com.torvatec.ifm.core.RMApplication;
import com.torvatec.ifm.core.client.HttpUrlConnectionClient;
import com.torvatec.ifm.core.exception.FmException;
import com.torvatec.ifm.core.msg.JsonProcess;
import com.torvatec.ifm.core.process.CoreProcess;

public class CoreUtil {
	private static CoreProcess coreProcess;

	/**
	 * 核心处理(HTTP 通讯 + JSON 报文), 第一次调用时按配置创建
	 */
	public static synchronized CoreProcess getCoreProcess() throws FmException {
		// Because the method is synchronized, only one caller builds and initializes the client.
		// If init throws, coreProcess stays null and the next call tries again.
		if (coreProcess == null) {
			HttpUrlConnectionClient client = new HttpUrlConnectionClient();
			client.init();
			coreProcess = new CoreProcess(client, new JsonProcess());
		}
		return coreProcess;
	}

	/**
	 * 应用名称(应用的 label)
	 */
	public static String getApplicationName() {
		RMApplication app = RMApplication.getInstance();
		return app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
	}
}
