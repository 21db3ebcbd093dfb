/*
 * Requests a web address and opens it in WevieActivity. onExecute posts the bean given to the
 * constructor through SecurityManager, and handleUrlResult parses the reply. The loading dialog
 * shown by onBeforeTask is dismissed in each of the result handler, the cancel handler and the
 * task exception handler. On response code "00000" the returned address is stored in the static
 * AppConfig.url before WevieActivity starts, and WevieActivity compares its "url" extra with
 * AppConfig.url to pick its title.
 */
package com.brivavia.activity.app;

import android.content.Intent;

import com.brivavia.bean.request.GetCarListRequestBean;
import com.brivavia.bean.request.UrlRequestBean;
import com.brivavia.bean.response.UrlRespondBean;
import com.brivavia.config.AppConfig;
import com.brivavia.error.ErrorMessages;
import com.brivavia.manager.SecurityManager;
import com.brivavia.plugin.LoadingDialog;
import com.brivavia.plugin.ToastUtil;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.List;

/**
 * 所属模块: 电子政务 文件名: OpenUrlTask.java 描述: 请求电子政务地址任务
 */
class OpenUrlTask extends FmAsyncTask<GetCarListRequestBean, Void, List<String>> {

	LoadingDialog loadingDialog;

	final MedicalActivity activity;

	private final UrlRequestBean bean;

	OpenUrlTask(MedicalActivity medicalActivity,UrlRequestBean bean) {
		this.activity = medicalActivity;
		this.bean = bean;
		this.loadingDialog = new LoadingDialog(activity);
	}

	@Override
	public void onAfter(List<String> result) {
		handleUrlResult(result);

	}

	@Override
	public void onCancel(List<String> result) {
		handleCancel(result);
	}

	@Override
	public void onProgUpdate(Void[] values) {
	}

	@Override
	public List<String> onExecute(GetCarListRequestBean param) throws Exception {
		return requestUrl(param);
	}

	@Override
	public void onBeforeTask() {
		loadingDialog.show();
	}

	/**
	 * 请求URL
	 */
	public List<String> requestUrl(final GetCarListRequestBean request) throws Exception {
		SecurityManager securityManager = new SecurityManager(activity);
		// The body sent is the bean held since construction, with the same fixed arguments that
		// ParkingCountTask and UpdateCarTask pass.
		return securityManager.postRequest("others",bean,
				"01", String.class);
	}
	
	/**
	 * 处理URLrespond
	 * @param result: urlrespond 字符串
	 */
	public void handleUrlResult(List<String> result) {
		loadingDialog.dismiss();
		try {
			// Only the first result string and its first bean are used. An empty list or bad JSON
			// is caught and shown as an invalid result.
			UrlRespondBean respondBean = JsonUtil.jsonToObject(result.get(0),UrlRespondBean.class).get(0);
			if ("00000".equals(respondBean.getRespCode())) {
				// AppConfig.url is written before the intent is built, so WevieActivity finds its
				// extra equal to it and sets the matching title.
				AppConfig.url = respondBean.getUrl();
				activity.intent = new Intent(activity, WevieActivity.class);
				activity.intent.putExtra("url",AppConfig.url);
				activity.startActivity(activity.intent);
			}else {
				ToastUtil.show(activity.getApplicationContext(), respondBean.getRespMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(activity.getApplicationContext(), ErrorMessages.getMessage("888887"));
		}
	}

	@Override
	public void onTaskException(String errorType, String errorMsg,
			Throwable throwable) {
		loadingDialog.dismiss();
		// Task-level failures show the message from the task itself, not the fixed message used
		// when parsing fails.
		ToastUtil.show(activity, errorMsg);
	}
	
	public void handleCancel(List<String> result) {
		loadingDialog.dismiss();
	}
}
