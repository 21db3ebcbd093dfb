/*
 * Posts the security question setting and handles the reply. onBeforeTask shows a loading dialog,
 * and onExecute posts the request bean given at construction. onAfter, onCancel and
 * onTaskException each dismiss that dialog. A reply code of 00000 stores IsSetSecQue as 0 and
 * opens HomeActivity. Any other code, or a reply that cannot be parsed, only shows a toast.
 */
package com.brivavia.activity.user;

import com.brivavia.activity.HomeActivity;
import com.brivavia.bean.request.SecurityQuestSetRequestBean;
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
 *  设置密保问题请求异步
 */
class SecQaSetTask extends FmAsyncTask {
	final SecQaSetActivity activity;
	private final SecurityQuestSetRequestBean requestBean;
	LoadingDialog loadingDialog;

	SecQaSetTask(SecQaSetActivity activity, SecurityQuestSetRequestBean requestBean) {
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

	/**
	 * The passed object must be a SecurityQuestSetRequestBean or the cast throws before any
	 * request is made; after the cast its value is not used.
	 */
	@Override
	public Object onExecute(Object object) throws Exception {
		/* 请求后台 */
		return submitSecQa((SecurityQuestSetRequestBean) object);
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
	public List<String> submitSecQa(SecurityQuestSetRequestBean requestBean) throws Exception {

		return new SecurityManager(this.activity).postRequest("others", this.requestBean, "01", String.class);

	}

	/**
	 * 返回结果处理*
	 */
	public void showResult(List<String> result) {
		loadingDialog.dismiss();

		try {
			// Only the first reply string is parsed, and only the first bean from it. An empty
			// list or unparsable JSON throws into the catch below, which shows the message for
			// code 888887.
			BaseRespondBean respBean = JsonUtil.jsonToObject(result.get(0), BaseRespondBean.class).get(0);

			if ("00000".equals(respBean.getRespCode())) {
				/* 设置成功，进入首页 */
				ToastUtil.showToast(activity.getApplicationContext(), respBean.getRespMsg());
				PreferenceUtils.putString(activity, "IsSetSecQue", "0");
				// The activity's own intent is reused, so any extras it already holds travel on to
				// HomeActivity. finish then takes this screen off the back stack.
				activity.intent.setClass(activity.getApplicationContext(), HomeActivity.class);
				activity.startActivity(activity.intent);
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
		// Nothing is parsed on this path; the loading dialog closes and the message passed in is
		// shown as is.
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
