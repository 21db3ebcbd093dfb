/*
 * Posts a verification code check in the background and, when the response arrives, ends the
 * activity's resend countdown whatever the outcome. The loading dialog is built on the separate
 * context argument, which also shows task-exception toasts. Response toasts use the activity's
 * application context. A success code hands control to activity.onVerifySuccess; any other code
 * toasts the server message.
 */
package com.brivavia.activity;

import android.content.Context;

import com.brivavia.bean.request.CheckVerCodeRequestBean;
import com.brivavia.bean.response.BaseRespondBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.manager.SecurityManager;
import com.brivavia.plugin.LoadingDialog;
import com.brivavia.plugin.ToastUtil;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.List;

class VerCodeCheckTask extends FmAsyncTask {
	final VerCodeActivityBase activity;
	private final Context context;
	private final CheckVerCodeRequestBean bean;
	LoadingDialog dialog;

	VerCodeCheckTask(VerCodeActivityBase activity, Context context,
			CheckVerCodeRequestBean bean) {
		this.activity = activity;
		this.context = context;
		this.bean = bean;
		dialog = new LoadingDialog(context);
	}

	@Override
	public void onAfter(Object result) {
		@SuppressWarnings("unchecked")
		List<String> jsonStringList = (List<String>) result;
		handleResponse(jsonStringList);
	}

	@Override
	public void onCancel(Object result) {
		@SuppressWarnings("unchecked")
		List<String> jsonStringList = (List<String>) result;
		handleCancel(jsonStringList);
	}

	@Override
	public Object onExecute(Object model) throws Exception {
		return sendRequest((CheckVerCodeRequestBean) model);
	}

	@Override
	public void onProgUpdate(Object result) {

	}

	@Override
	public void onBeforeTask() {
		dialog.show();
	}

	/**
	 * Posts the constructor's bean, not requestBean, through a SecurityManager built on the
	 * context.
	 */
	public List<String> sendRequest(CheckVerCodeRequestBean requestBean)
			throws Exception {

		return new SecurityManager(context).postRequest("base", bean, "01",
				String.class);

	}

	public void handleResponse(List<String> jsonString) {
		dialog.dismiss();
		try {
			// Only the first JSON string and the first bean are read; an empty list or bad JSON
			// gives the generic error toast, with no stack trace printed.
			List<BaseRespondBean> resultBeans = JsonUtil.jsonToObject(
					jsonString.get(0), BaseRespondBean.class);
			BaseRespondBean baseResponseBean = resultBeans.get(0);
			if ("00000".equals(baseResponseBean.getRespCode())) {
				activity.onVerifySuccess();
			} else {
				ToastUtil.show(activity.getApplicationContext(),
						baseResponseBean.getRespMsg());
			}

		} catch (Exception e) {
			ToastUtil.show(activity.getApplicationContext(),
					ErrorMessages.getMessage("888887"));
		}
		// Runs after success, failure and parse errors alike: the timer is cancelled, then its
		// onFinish is called directly so its finishing actions happen now. A task exception skips
		// this and leaves the countdown running.
		activity.resendTimer.cancel();
		activity.resendTimer.onFinish();
	}

	@Override
	public void onTaskException(String taskName, String errCode,
			Throwable throwable) {
		dialog.dismiss();
		ToastUtil.show(context, errCode);
	}

	public void handleCancel(List<String> s) {
		dialog.dismiss();
	}

}
