/*
 * Asks the server to send a verification code by posting a raw parameter map, then toasts the
 * server's message. The activity's resend countdown keeps running on success. Any other response
 * code cancels it and runs its onFinish at once. A loading dialog on the given context is shown
 * before the task and dismissed on result, cancel or exception.
 */
package com.brivavia.activity;

import android.content.Context;

import com.brivavia.bean.response.BaseRespondBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.manager.SecurityManager;
import com.brivavia.plugin.LoadingDialog;
import com.brivavia.plugin.ToastUtil;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.List;
import java.util.Map;

class VerCodeSendTask extends FmAsyncTask {
	final VerCodeActivityBase activity;
	private final Context context;
	private final Map params;
	LoadingDialog dialog;

	VerCodeSendTask(VerCodeActivityBase activity, Context context,
			Map params) {
		this.activity = activity;
		this.context = context;
		this.params = params;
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
		return sendRequest((Map) model);
	}

	@Override
	public void onProgUpdate(Object result) {

	}

	@Override
	public void onBeforeTask() {
		dialog.show();
	}

	/**
	 * Posts the params map from the constructor under the "base" tag; the requestBean argument
	 * passed from onExecute is not read.
	 */
	public List<String> sendRequest(Map requestBean) throws Exception {

		return new SecurityManager(context).postRequest("base", params, "01",
				String.class);

	}

	public void handleResponse(List<String> jsonString) {
		dialog.dismiss();
		try {
			List<BaseRespondBean> resultBeans = JsonUtil.jsonToObject(
					jsonString.get(0), BaseRespondBean.class);
			BaseRespondBean baseResponseBean = resultBeans.get(0);
			// Any code other than "00000" cancels the countdown and calls its onFinish directly;
			// success leaves it running.
			if (!"00000".equals(baseResponseBean.getRespCode())) {
				activity.resendTimer.cancel();
				activity.resendTimer.onFinish();
			}

			// The server message is toasted for success and failure alike; parse errors show the
			// generic message instead.
			ToastUtil.show(activity.getApplicationContext(),
					baseResponseBean.getRespMsg());

		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(activity.getApplicationContext(),
					ErrorMessages.getMessage("888887"));
		}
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
