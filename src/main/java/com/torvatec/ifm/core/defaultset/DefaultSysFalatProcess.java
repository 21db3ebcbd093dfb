/*
 * Handles an uncaught throwable by logging it at fatal level, with the device info map as part of
 * the message, and then killing the current process. It is the concrete processHandler that
 * AbsSysFatalProcess.sysFatalProcess calls once device info has been collected.
 */
package com.torvatec.ifm.core.defaultset;

import android.content.Context;

import com.torvatec.ifm.core.iface.abst.AbsSysFatalProcess;
import com.torvatec.ifm.core.log.FmLog;
import com.torvatec.ifm.core.log.FmLogFactory;

import java.util.Map;

/**
 * 默认的未捕获异常处理: 记录设备信息和异常, 然后结束进程
 */
public class DefaultSysFalatProcess extends AbsSysFatalProcess {
	private FmLog log = FmLogFactory.getFmLog(DefaultSysFalatProcess.class);

	@Override
	public void processHandler(Map<String, String> infos, Context ctx, Throwable ex) throws Exception {
		log.fatal("uncaught exception, device " + infos, ex);
		// 处理成功时系统默认处理器不再执行, 结束进程以免应用停在崩溃状态
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
