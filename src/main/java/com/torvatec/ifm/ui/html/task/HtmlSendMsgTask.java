/*
 * Sends one request message through the core process on a background thread and returns the first
 * String reply to a Cordova callback as JSON. onBeforeTask shows loading and runs the
 * interceptor's before hook, and onExecute performs the request. onAfter or onTaskException then
 * hides loading and answers the callback. The interceptor may supply the JSON; otherwise HtmlUtil
 * builds it, with code 0 for a reply and 2 for an exception. Progress updates are ignored.
 */
package com.torvatec.ifm.ui.html.task;

import android.app.Activity;

import com.torvatec.ifm.core.exception.FmException;
import com.torvatec.ifm.core.task.FmAsyncTask;
import com.torvatec.ifm.core.util.CoreUtil;
import com.torvatec.ifm.pad.ui.R;
import com.torvatec.ifm.ui.app.RMActivityBase;
import com.torvatec.ifm.ui.html.bean.ParamsBean;
import com.torvatec.ifm.ui.html.intercept.AbsHtmlIntercept;
import com.torvatec.ifm.ui.html.util.HtmlUtil;

import java.util.List;

import org.apache.cordova.api.CallbackContext;

public class HtmlSendMsgTask extends FmAsyncTask<ParamsBean, Object, List<String>> {
	private CallbackContext callbackContext;
	private ParamsBean bean;
	/**
	 * Cast to RMActivityBase on assignment, so any other Activity throws ClassCastException.
	 */
	RMActivityBase htActivity;
	private AbsHtmlIntercept htmlIntercept;

	public AbsHtmlIntercept getHtmlIntercept() {
		return htmlIntercept;
	}

	public void setHtmlIntercept(AbsHtmlIntercept htmlIntercept) {
		this.htmlIntercept = htmlIntercept;
	}

	public CallbackContext getCallbackContext() {
		return callbackContext;
	}

	public void setCallbackContext(CallbackContext callbackContext) {
		this.callbackContext = callbackContext;
	}

	public RMActivityBase getHtActivity() {
		return htActivity;
	}

	public void setHtActivity(Activity htActivity) {
		this.htActivity = (RMActivityBase) htActivity;
	}

	public HtmlSendMsgTask() {
		super();
	}

	/**
	 * This constructor and the no-argument one leave bean null, and onExecute reads headers from
	 * the bean field, so setBean must be called before such a task runs.
	 */
	public HtmlSendMsgTask(CallbackContext callbackContext,
			Activity htActivity) {
		super();
		this.callbackContext = callbackContext;
		this.htActivity = (RMActivityBase) htActivity;

	}

	public ParamsBean getBean() {
		return bean;
	}

	public void setBean(ParamsBean bean) {
		this.bean = bean;
	}

	public HtmlSendMsgTask(CallbackContext callbackContext,
			Activity htActivity, ParamsBean bean) {
		super();
		this.callbackContext = callbackContext;
		this.htActivity = (RMActivityBase) htActivity;
		this.bean = bean;
	}

	public HtmlSendMsgTask(CallbackContext callbackContext,
			Activity htActivity, ParamsBean bean,
			AbsHtmlIntercept htmlIntercept) {
		super();
		this.callbackContext = callbackContext;
		this.htActivity = (RMActivityBase) htActivity;
		this.bean = bean;
		this.htmlIntercept = htmlIntercept;
	}

	/**
	 * 执行前置拦截器
	 */
	@Override
	public void onBeforeTask() {
		showLoading();
		if (null != htmlIntercept) {
			htmlIntercept.execBefore();
		}
	}
	/**
	 * 后置处理
	 */
	@Override
	public void onAfter(List<String> ret) {
		String data = null;
		hideLoading();

		// Only the first reply is passed on; an empty list is answered as an exception with code 2
		// and a fixed retry message.
		if (ret.size() > 0) {
			if (null != htmlIntercept) {
				// The interceptor may rewrite the reply; a null return means the default JSON from
				// HtmlUtil is used.
				data = htmlIntercept.execAfter(0, ret.get(0));
			}
			if (null == data) {
				data = HtmlUtil.createResponseJson(0,  ret.get(0));
			}
			callbackContext.success(data);
		} else {
			
			if (null != htmlIntercept) {
				data = htmlIntercept.execException(2, "请求异常,请重试!", new FmException("请求异常,请重试!"));
			}
			if (null == data) {
				data = HtmlUtil.createResponseJson(2, "请求异常,请重试!");
			}
			callbackContext.error(data);
		}
	}
	/**
	 * 异常处理
	 */
	@Override
	public void onTaskException(String taskName, String message, Throwable throwable) {
		// Failures in the background work end here instead of onAfter; the thrown message is sent
		// with code 2, and the interceptor also receives the Throwable.
		hideLoading();
		String data = null;
		if (null != htmlIntercept) {
			data = htmlIntercept.execException(2, message, throwable);
		}
		if(null == data ){
			data = HtmlUtil.createResponseJson(2, message);
		}
		callbackContext.error(data);
	}

	@Override
	public void onCancel(List<String> result) {
		// Cancelling only hides loading; the callback gets no reply.
		hideLoading();
	}

	/**
	 * 执行进度更新
	 */
	@Override
	public void onProgUpdate(Object param) {
		
	}

	/**
	 * 显示LOADING
	 */
	private void showLoading() {
		htActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				htActivity.showLoading(R.drawable.loading);
			}
		});
	}

	/**
	 * 隐藏LOADING
	 */
	private void hideLoading() {
		htActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				htActivity.hideLoading();
			}
		});
	}

	/**
	 * 执行处理（后台线程-重要）
	 */
	@Override
	public List<String> onExecute(ParamsBean arg) throws Exception {
		// The message comes from arg but the headers come from the bean field; String.class asks
		// the core process to return replies as strings.
		return CoreUtil.getCoreProcess().execute(arg.getReqMessage(),
				String.class, bean.getHeadMap());
	}
}
