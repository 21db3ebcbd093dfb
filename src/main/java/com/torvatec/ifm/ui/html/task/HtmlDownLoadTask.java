/*
 * Runs one file download for the web page on a background thread and reports the outcome to a
 * Cordova callback as JSON. onBeforeTask shows a loading image and runs the optional interceptor's
 * before hook. onExecute downloads through the core process and feeds progress back through
 * onProgUpdate. onAfter, onTaskException and onCancel hide the loading image, and all but cancel
 * answer the callback. The interceptor may supply each JSON reply; when it returns null, HtmlUtil
 * builds one with code 0 for success, 1 for failure and 2 for an exception.
 */
package com.torvatec.ifm.ui.html.task;

import android.app.Activity;

import com.torvatec.ifm.core.exception.FmException;
import com.torvatec.ifm.core.iface.abst.AbsDownLoadFileProc;
import com.torvatec.ifm.core.process.bean.DownLoadBean;
import com.torvatec.ifm.core.process.bean.DownLoadFileProcBean;
import com.torvatec.ifm.core.process.bean.DownLoadRetBean;
import com.torvatec.ifm.core.task.FmAsyncTask;
import com.torvatec.ifm.core.util.CoreUtil;
import com.torvatec.ifm.core.util.FmUtil;
import com.torvatec.ifm.pad.ui.R;
import com.torvatec.ifm.ui.app.RMActivityBase;
import com.torvatec.ifm.ui.html.bean.ParamsBean;
import com.torvatec.ifm.ui.html.intercept.AbsHtmlIntercept;
import com.torvatec.ifm.ui.html.util.HtmlUtil;

import java.util.List;

import org.apache.cordova.api.CallbackContext;

/**
 * 下载ASYNCTASK
 */
public class HtmlDownLoadTask extends
		FmAsyncTask<ParamsBean, Object, List<DownLoadRetBean>> {
	/**
	 * Gets exactly one success or error reply per finished run, and must be set before the task
	 * runs.
	 */
	private CallbackContext callbackContext;
	private ParamsBean bean;
	/**
	 * Cast to RMActivityBase on assignment, so passing any other Activity throws
	 * ClassCastException in the constructor or setter.
	 */
	RMActivityBase htActivity;
	private AbsHtmlIntercept htmlIntercept;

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

	public ParamsBean getBean() {
		return bean;
	}

	public void setBean(ParamsBean bean) {
		this.bean = bean;
	}

	public AbsHtmlIntercept getHtmlIntercept() {
		return htmlIntercept;
	}

	public void setHtmlIntercept(AbsHtmlIntercept htmlIntercept) {
		this.htmlIntercept = htmlIntercept;
	}

	public HtmlDownLoadTask(CallbackContext callbackContext, Activity htActivity,
			ParamsBean bean, AbsHtmlIntercept htmlIntercept) {
		super();
		this.callbackContext = callbackContext;
		this.htActivity = (RMActivityBase) htActivity;
		this.bean = bean;
		this.htmlIntercept = htmlIntercept;
	}

	/**
	 * Leaves every field null; the setters must supply the activity and callback before the task
	 * runs, because loading and replies use them without null checks.
	 */
	public HtmlDownLoadTask() {

	}

	/**
	 * 显示LOADING
	 */
	private void showLoading() {
		// Posting to the UI thread lets this be called from whatever thread the task framework
		// runs its hooks on.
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
	 * 前处理-执行前置拦截器
	 */
	@Override
	public void onBeforeTask() {
		showLoading();
		if (null != htmlIntercept) {
			htmlIntercept.execBefore();
		}
	}
	/**
	 * 执行处理(后台线程-重要)
	 */
	@Override
	public List<DownLoadRetBean> onExecute(ParamsBean arg) throws Exception {

		
		// The request message and headers come from arg, not from the bean field.
		return CoreUtil.getCoreProcess().downLoadFile(arg.getReqMessage(), new AbsDownLoadFileProc() {
			
			@Override 
			public void updateProg(DownLoadBean bean, String fileNm, int tot,
					int cur) {
				// Each progress step is wrapped with its file name and total and current counts,
				// then passed to onProgUpdate, which forwards it to the interceptor.
				DownLoadFileProcBean cb = new DownLoadFileProcBean(bean, fileNm, tot, cur);
				onProgUpdate(cb);
			}

			@Override
			public String getSaveFileName(DownLoadBean bean) {
				// Supplies a fresh UUID as the save file name for every download.
				return FmUtil.getUUID();
			}
		},arg.getHeadMap());
	}
	/**
	 * 后置处理-执行后置拦截器
	 */
	@Override
	public void onAfter(List<DownLoadRetBean> ret) {
		String data = null;
		hideLoading();

		// Only the first result is examined; for a list of two results, just the first one's path
		// or message is reported.
		if (ret != null && ret.size() > 0) {
			if (ret.get(0).isSuccess()) {// 成功
				if (null != htmlIntercept) {
					// On success the interceptor gets code 0 and the downloaded file's path; if it
					// returns null, the default JSON below is built instead.
					data = htmlIntercept.execAfter(0, ret.get(0)
							.getDownLoadFile().getPath());
				}
				if (null == data) {
					data = HtmlUtil.createResponseJson(0,  ret.get(0)
							.getDownLoadFile().getPath());
				}
				callbackContext.success(data);
			} else {// 失败
				// Failure uses code 1 with the result's own message and goes to error rather than
				// success.
				if (null != htmlIntercept) {
					data = htmlIntercept.execAfter(1, ret.get(0)
							.getRetMessage());
				}
				if (null == data) {
					data = HtmlUtil.createResponseJson(1, ret.get(0)
							.getRetMessage());
				}
				callbackContext.error(data);
			}
		} else {// 异常
			
			// A null or empty result is treated as an exception: code 2, a fixed retry message and
			// a new FmException, the same shape that onTaskException produces.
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
	 * 异常处理-执行异常拦截器
	 */
	@Override
	public void onTaskException(String taskName, String message, Throwable throwable) {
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
	public void onCancel(List<DownLoadRetBean> result) {

		hideLoading();
		// Cancelling sends no reply; the only cleanup is deleting the file the first result points
		// to, if it exists.
		if (null != result && result.size() > 0) {
			DownLoadRetBean bean = result.get(0);
			if (null != bean.getDownLoadFile()
					&& bean.getDownLoadFile().exists()) {
				bean.getDownLoadFile().delete();
			}
		}
	}

	@Override
	public void onProgUpdate(Object param) {
		if (null != htmlIntercept) {
			if (param != null) {
				// The cast holds because updateProg above only passes DownLoadFileProcBean;
				// progress is dropped when there is no interceptor.
				DownLoadFileProcBean cb = (DownLoadFileProcBean) param;
				htmlIntercept.downLoadFileProg(cb);
			}
		}
	}

}
