/*
 * Posts a password change request and handles the reply. onBeforeTask shows a loading dialog, and
 * onExecute posts the request bean given at construction. onAfter, onCancel and onTaskException
 * each dismiss that dialog. On reply code 00000 the activity finishes. When its pwdType is 00, the
 * stored user info is cleared and the login screen opened before that. Other codes, or unparsable
 * replies, only show a toast.
 */
package com.brivavia.activity.user;

import android.content.Intent;

import com.brivavia.activity.LoginActivity;
import com.brivavia.bean.request.UpdPwdRequestBean;
import com.brivavia.bean.response.BaseRespondBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.manager.SecurityManager;
import com.brivavia.plugin.LoadingDialog;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.util.PreferenceUtils;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.List;

/**
 *  修改密码请求异步
 */
class UpdPwdTask extends FmAsyncTask {
	final UpdPwdActivity activity;
	private final UpdPwdRequestBean requestBean;
	LoadingDialog loadingDialog;

	UpdPwdTask(UpdPwdActivity activity, UpdPwdRequestBean requestBean) {
		this.activity = activity;
		this.requestBean = requestBean;
		loadingDialog = new LoadingDialog(activity);
	}

	/* 返回结果处理 */
	@Override
	public void onAfter(Object result) {
		showResult((List<String>) result);
	}

	/* 转换结果处理 */
	@Override
	public void onCancel(Object result) {
		dismissDialog((List<String>) result);
	}

	@Override
	public Object onExecute(Object object) throws Exception {
		/* 请求后台 */
		return submitUpdate((UpdPwdRequestBean) object);
	}

	@Override
	public void onBeforeTask() {
		loadingDialog.show();
	}

	@Override
	public void onProgUpdate(Object object) {
	}

	/**
	 * 请求服务器处理方法*
	 * 使用构造时传入的请求对象
	 */
	public List<String> submitUpdate(UpdPwdRequestBean requestBean) throws Exception {

		return new SecurityManager(this.activity).postRequest("others", this.requestBean, "01", String.class);

	}

	/**
	 * 返回结果处理*
	 */
	public void showResult(List<String> result) {
		loadingDialog.dismiss();

		try {
			// Only the first reply string and its first bean are read. An empty list or bad JSON
			// throws into the catch, which shows the message for code 888887.
			BaseRespondBean respBean = JsonUtil.jsonToObject(result.get(0), BaseRespondBean.class).get(0);

			if ("00000".equals(respBean.getRespCode())) {
				/* 修改成功 */
				ToastUtil.showToast(activity.getApplicationContext(), respBean.getRespMsg());
				// A null pwdType throws here inside the try, so the generic message is shown and
				// the screen stays open. For any type other than 00 the screen just closes and the
				// stored user is kept.
				if (activity.pwdType.equals("00")) {
					PreferenceUtils.clearUserInfo(activity);
					// 跳转到登录界面
					activity.intent.setClass(activity, LoginActivity.class);
					// With FLAG_ACTIVITY_CLEAR_TOP, if a LoginActivity is already in the task, the
					// activities above it are cleared instead of a second login screen being
					// stacked on top.
					activity.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(activity.intent);
				}
				// This runs for every successful code, so the screen closes whether or not it went
				// to login.
				activity.finish();
			} else {
				ToastUtil.showToast(activity.getApplicationContext(), respBean.getRespMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(activity.getApplicationContext(), ErrorMessages.getMessage("888887"));
		}
	}

	@Override
	public void onTaskException(String code, String msg, Throwable e) {
		loadingDialog.dismiss();
		ToastUtil.showToast(activity, msg);
	}

	/**
	 * 转换结果处理*
	 */
	public void dismissDialog(List<String> result) {
		loadingDialog.dismiss();
	}
}
