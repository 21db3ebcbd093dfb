/*
 * Routes throwables that reach the default uncaught-exception handler to a fatal-error processor
 * whose class is named by a system property, falling back to DefaultSysFalatProcess. getInstance
 * creates one shared instance. init then stores the Context handed to the processor and installs
 * the instance as the default handler.
 */
package com.torvatec.ifm.core.exception;

import android.content.Context;

import com.torvatec.ifm.core.defaultset.DefaultSysFalatProcess;
import com.torvatec.ifm.core.iface.abst.AbsSysFatalProcess;
import com.torvatec.ifm.core.util.ClassUtil;
import com.torvatec.ifm.core.util.FmUtil;
import com.torvatec.ifm.core.util.PropertiesUtil;

/**
 * @Description 捕捉异常处理业务类
 */
public class FmUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	// 系统默认的UncaughtException处理类
    private final Thread.UncaughtExceptionHandler mDefaultHandler;
    // 处理器实例
	private static FmUncaughtExceptionHandler handler = null;
	private Context mContext;
	
	/*
	 * 保证只有一个处理器实例
	 */
	private FmUncaughtExceptionHandler() {
		// Read once when the singleton is built, so the fallback is the default that was in place
		// before init registers this instance.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();// 获取系统默认的UncaughtException处理器
	}

	/**
	 * 获取处理器实例 ,单例模式
	 */
	public static FmUncaughtExceptionHandler getInstance() {
		if (handler == null) {
			handler = new FmUncaughtExceptionHandler();
		}
		return handler;
	}
    /**
     * 初始化
     */
	public void init(Context ctx) {
		mContext = ctx;
		Thread.setDefaultUncaughtExceptionHandler(this);// 设置该处理器为程序的默认处理器
	}
	/**
	 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序;处理失败时交给系统默认处理器
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
            // After successful handling the earlier default handler is not called for this
            // throwable; it runs only when handling throws.
            try {
                handleException(ex);
            } catch (final Exception e) {
        		if (mDefaultHandler != null) {
        			mDefaultHandler.uncaughtException(thread, ex);
        		}
            }
	}

	/**
	 * 自定义错误处理,交给配置的异常处理类(未配置时使用默认处理类)完成.
	 * 
	 * @param ex
	 */
	private void handleException(Throwable ex) throws Exception {
		if (ex != null) {
			AbsSysFatalProcess process = null;
			// A blank property, or a null result from ClassUtil, leads to the default processor
			// below.
			String fatalProcessClass =PropertiesUtil.getSysProValue("uncaught.exception.handler.falatprocess");
			try{
				if(FmUtil.isNotBlank(fatalProcessClass))
					process = ClassUtil.getInstance(fatalProcessClass, AbsSysFatalProcess.class);
				if(process == null){
					process = new DefaultSysFalatProcess();
				}
				process.sysFatalProcess(mContext, ex);
			}catch(Exception e){
				throw e;
			}
		}
	}
	
}
