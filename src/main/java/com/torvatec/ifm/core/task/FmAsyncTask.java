/*
 * execute moves to the main thread, runs onBeforeTask there, then gives onExecute to a shared
 * pool. background records either the result or any Throwable and posts exactly one of onAfter or
 * onTaskException back. A Handler bound to the main Looper is created for each execute call and
 * carries both hops.
 */
package com.torvatec.ifm.core.task;

import android.os.Handler;
import android.os.Looper;

import com.torvatec.ifm.core.exception.FmErrorMsg;
import com.torvatec.ifm.core.exception.FmException;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 异步任务: onBeforeTask 在UI线程, onExecute 在后台线程, 然后在UI线程回调 onAfter(结果)
 * 或 onTaskException(任务名, 可显示的错误信息, 异常). execute 可在任意线程调用(如 java.util.Timer).
 */
public abstract class FmAsyncTask<Params, Progress, Result> {
	/**
	 * One pool is shared by all tasks; a cached pool creates threads on demand, so tasks run
	 * concurrently with no fixed limit.
	 */
	private static final Executor EXECUTOR = Executors.newCachedThreadPool();

	/**
	 * 执行任务, onExecute 收到第一个参数(没有参数时为 null)
	 */
	@SafeVarargs
	public final void execute(Params... params) {
		// Only the first argument is used; e.g. execute(a, b) passes a, and execute() passes null.
		final Params param = params != null && params.length > 0 ? params[0] : null;
		final Handler handler = new Handler(Looper.getMainLooper());
		Runnable start = new Runnable() {
			@Override
			public void run() {
				onBeforeTask();
				EXECUTOR.execute(new Runnable() {
					@Override
					public void run() {
						background(handler, param);
					}
				});
			}
		};
		// On the main thread onBeforeTask runs before execute returns; from another thread the
		// start step is queued. Either way onBeforeTask finishes before the background work is
		// submitted.
		if (Looper.myLooper() == Looper.getMainLooper())
			start.run();
		else
			handler.post(start);
	}

	private void background(Handler handler, Params param) {
		Result result = null;
		Throwable error = null;
		// Catching Throwable sends Errors to onTaskException as well, instead of letting them
		// escape on the pool thread.
		try {
			result = onExecute(param);
		} catch (Throwable t) {
			error = t;
		}
		final Result ret = result;
		final Throwable ex = error;
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A null result still goes to onAfter; only a thrown exception selects the error
				// path.
				if (ex == null)
					onAfter(ret);
				else
					onTaskException(FmAsyncTask.this.getClass().getSimpleName(), getMessage(ex), ex);
			}
		});
	}

	/**
	 * FmException 的信息即可显示的文本; 其它异常显示系统异常信息
	 */
	private static String getMessage(Throwable ex) {
		// An FmException with a null message falls through to the generic text; e.g.
		// FmException("timeout") shows "timeout", while an IOException shows the configured
		// SYSTEM_ERROR text or the built-in fallback.
		if (ex instanceof FmException && ex.getMessage() != null)
			return ex.getMessage();
		return FmErrorMsg.isMsgInfo(FmErrorMsg.SYSTEM_ERROR) ? FmErrorMsg.getMessageInfo(FmErrorMsg.SYSTEM_ERROR) : "系统异常";
	}

	/** 执行前(UI线程) */
	public abstract void onBeforeTask();

	/** 执行处理(后台线程) */
	public abstract Result onExecute(Params param) throws Exception;

	/** 执行结果(UI线程) */
	public abstract void onAfter(Result result);

	/** 取消(UI线程) */
	public abstract void onCancel(Result result);

	/** 异常(UI线程) */
	public abstract void onTaskException(String taskName, String message, Throwable throwable);

	/** 进度(子类在上传下载回调中调用) */
	public void onProgUpdate(Object o) {
	}

	public void onProgUpdate(Progress[] values) {
	}
}
