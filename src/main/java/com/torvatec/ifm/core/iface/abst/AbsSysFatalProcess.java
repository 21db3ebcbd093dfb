/*
 * Template for crash handling: sysFatalProcess collects version and Build fields through
 * FmUtil.collectDeviceInfo, then hands them to processHandler together with the context and
 * throwable. Subclasses supply processHandler, and any exception it throws propagates to the
 * caller of sysFatalProcess.
 */
package com.torvatec.ifm.core.iface.abst;

import android.content.Context;

import com.torvatec.ifm.core.util.FmUtil;

import java.util.Map;

/**
 * @Description 默认的系统异常处理
 */
public abstract class AbsSysFatalProcess {
	/**
	 * 默认的异常处理
	 */
	public void sysFatalProcess(Context ctx, Throwable ex) throws Exception{
		// Device info is gathered before the subclass runs and is passed to it along with the
		// throwable.
		Map<String, String> infos = FmUtil.collectDeviceInfo(ctx);
		processHandler(infos, ctx, ex);
	}
	/**
	 * 子类实现业务功能
	 * @param infos
	 * @param ctx
	 * @param ex
	 * @throws Exception
	 */
	public abstract void processHandler(Map<String, String> infos, Context ctx,Throwable ex)	throws Exception; 
}
