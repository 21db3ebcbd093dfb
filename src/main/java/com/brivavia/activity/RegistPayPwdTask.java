/*
 * Sends the payment password registration request in the background and handles the server's
 * reply. The loading dialog shown in onBeforeTask is dismissed on every exit: result, cancel or
 * task exception. On success the server message is toasted, the login screen opens and this
 * activity finishes. Any other response code only toasts the message.
 */
package com.brivavia.activity;

import android.content.Intent;

import com.brivavia.bean.request.RegistRequestBean;
import com.brivavia.bean.response.BaseRespondBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.manager.SecurityManager;
import com.brivavia.plugin.LoadingDialog;
import com.brivavia.plugin.ToastUtil;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.List;

class RegistPayPwdTask extends FmAsyncTask {
	final RegistPayPwdActivity activity;
	private final RegistRequestBean bean;
	LoadingDialog dialog;

	RegistPayPwdTask(RegistPayPwdActivity activity, RegistRequestBean bean) {
		this.activity = activity;
		this.bean = bean;
		dialog = new LoadingDialog(activity);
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
		return sendRequest((RegistRequestBean) model);
	}

	@Override
	public void onProgUpdate(Object result) {

	}

	@Override
	public void onBeforeTask() {
		dialog.show();
	}

	/**
	 * Posts the bean held from the constructor under the "base" tag; the requestBean argument
	 * passed from onExecute is not read.
	 */
	public List<String> sendRequest(RegistRequestBean requestBean)
			throws Exception {

		return new SecurityManager(activity).postRequest("base", bean, "01",
				String.class);
	}

	public void handleResponse(List<String> jsonString) {
		dialog.dismiss();
		try {
			// Only the first returned JSON string and the first bean count; an empty list or
			// unparsable JSON falls to the catch and shows the generic error message.
			List<BaseRespondBean> resultBeans = JsonUtil.jsonToObject(
					jsonString.get(0), BaseRespondBean.class);
			BaseRespondBean baseResponseBean = resultBeans.get(0);
			// "00000" is the only code that leaves this screen; the server message is toasted on
			// both branches.
			if ("00000".equals(baseResponseBean.getRespCode())) {
				ToastUtil.show(activity.getApplicationContext(),
						baseResponseBean.getRespMsg());
				activity.intent.setClass(activity, LoginActivity.class);
				// CLEAR_TOP brings an existing LoginActivity forward and drops the screens above
				// it; finish() then closes this activity directly.
				activity.intent
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				activity.startActivity(activity.intent);
				activity.finish();
			} else {
				ToastUtil.show(activity.getApplicationContext(),
						baseResponseBean.getRespMsg());
			}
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
		ToastUtil.show(activity, errCode);
	}

	public void handleCancel(List<String> s) {
		dialog.dismiss();

	}
}
