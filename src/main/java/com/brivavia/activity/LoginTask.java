/*
 * Runs the login request in the background and routes the result back to the login activity.
 * onBeforeTask shows a loading dialog, and each completion path (result, cancel or task exception)
 * dismisses it. A success response stores the user's details in preferences and opens the home
 * screen. A failure either sets the activity's latestVersion and downloadUrl and shows the update
 * dialog, or toasts the server message.
 */
package com.brivavia.activity;

import android.content.Intent;

import com.brivavia.bean.request.LoginRequestBean;
import com.brivavia.bean.response.LoginRespondBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.manager.SecurityManager;
import com.brivavia.plugin.LoadingDialog;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.util.DeviceUtils;
import com.brivavia.util.PreferenceUtils;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.List;

class LoginTask extends FmAsyncTask {
	final LoginActivity activity;
	private final LoginRequestBean bean;
	LoadingDialog dialog;

	LoginTask(LoginActivity activity, LoginRequestBean bean) {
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
		return sendRequest((LoginRequestBean) model);
	}

	@Override
	public void onProgUpdate(Object result) {

	}

	@Override
	public void onBeforeTask() {
		dialog.show();
	}

	/**
	 * Posts the bean held from the constructor under the "login" tag; the requestBean argument is
	 * not read.
	 */
	public List<String> sendRequest(LoginRequestBean requestBean) throws Exception {

		return new SecurityManager(activity).postRequest("login", bean, "01",
				String.class);
	}

	public void handleResponse(List<String> jsonString) {
		dialog.dismiss();
		try {
			// Only the first JSON string and the first parsed bean are used; an empty list or bad
			// JSON lands in the catch below and shows the generic error toast.
			List<LoginRespondBean> resultBeans = JsonUtil.jsonToObject(
					jsonString.get(0), LoginRespondBean.class);
			LoginRespondBean responseBean = resultBeans.get(0);
			if (!"00000".equals(responseBean.getRespCode())) {
				// The whole server message is kept in latestVersion even when it carries no
				// download URL.
				activity.latestVersion = responseBean.getRespMsg();
				boolean result = DeviceUtils.containsText(
						responseBean.getRespMsg(), "@");
				System.out.println("是否包含：" + result);
				if (result == true) {
					// The text after the first '@', trimmed, becomes the URL: a message "new
					// version@ abc " gives "abc".
					activity.downloadUrl = activity.latestVersion
							.substring(activity.latestVersion.indexOf("@") + 1,
									activity.latestVersion.length()).trim();
					activity.showUpdateDialog();
				} else {
					ToastUtil.show(activity.getApplicationContext(),
							activity.latestVersion);
				}
			} else {
				PreferenceUtils.putString(activity, "userId",
						responseBean.getUserId());
				// The same phone value is saved under both moblNo and loginPhone.
				PreferenceUtils
						.putString(activity, "moblNo", responseBean.getPhone());
				PreferenceUtils.putString(activity, "loginPhone",
						responseBean.getPhone());
				PreferenceUtils.putString(activity, "authFlag",
						responseBean.getAuthFlag());
				PreferenceUtils.putString(activity, "custName",
						responseBean.getCustName());
				activity.intent.setClass(activity, HomeActivity.class);
				// CLEAR_TOP with SINGLE_TOP reuses an existing HomeActivity in the task and drops
				// the screens above it, instead of stacking a new copy.
				activity.intent
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				activity.startActivity(activity.intent);
				// 清空密码附加域
				activity.passwordInput.setText("");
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
		// The error code string itself is the toast text.
		ToastUtil.show(activity, errCode);
	}

	public void handleCancel(List<String> s) {
		dialog.dismiss();

	}
}
