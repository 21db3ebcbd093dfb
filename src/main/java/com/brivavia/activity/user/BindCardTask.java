/*
 * Runs the card-binding request in the background for BindCardActivity and shows the outcome on
 * screen. onBeforeTask shows a loading dialog, onExecute posts the request, and onAfter parses the
 * reply. onCancel and onTaskException only close the dialog, and onTaskException also toasts the
 * message. On a success code the activity closes with RESULT_OK, so the page that started it
 * learns of the binding through its result.
 */
package com.brivavia.activity.user;

import android.app.Activity;
import android.content.Intent;

import com.brivavia.bean.request.BindCardRequestBean;
import com.brivavia.bean.response.BaseRespondBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.manager.SecurityManager;
import com.brivavia.plugin.LoadingDialog;
import com.brivavia.plugin.ToastUtil;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.List;

/**
 * 绑定卡接口请求的异步操作类
 */
class BindCardTask extends FmAsyncTask {

	private final BindCardRequestBean bindBean;

	final BindCardActivity bindActivity;
	
	LoadingDialog loadingDialog;

	/**
	 * The loading dialog is built here on the activity, one per task, and is shown and dismissed
	 * only through this task's callbacks.
	 */
	BindCardTask(BindCardActivity activity, BindCardRequestBean bindCardAsk) {
		super();
		bindBean = bindCardAsk;
		bindActivity = activity;
		loadingDialog = new LoadingDialog(activity);
	}

	@Override
	public void onAfter(Object result) {
        handleBindResult((List<String>) result);
    }

    @Override
    public void onCancel(Object result) {
    	dismissLoading((List<String>)result);
    }

    @Override
    public Object onExecute(Object param) throws Exception {
        return requestBindCard((BindCardRequestBean) param);
    }

	@Override
	public void onProgUpdate(Object result) {

	}

	@Override
	public void onBeforeTask() {
        loadingDialog.show();
	}

	/**
	 * 绑定卡接口的请求方法，提交构造时传入的请求
	 * @param bindBean
	 * @return List<String>
	 * @throws Exception
	 */
	public List<String> requestBindCard(BindCardRequestBean bindBean) throws Exception {
        // The parameter is not read; the body posted is always the request given to the
        // constructor, sent through a new SecurityManager built on the activity.
        return new SecurityManager(bindActivity).postRequest("others", this.bindBean, "01", String.class);
	}

	/**
	 * 绑定卡接口请求的回调方法<br/>
	 * 响应码成功时设置结果为RESULT_OK并关闭页面，否则提示响应信息
	 * @param result
	 */
	public void handleBindResult(List<String> result) {
		loadingDialog.dismiss();
		try {
			// Only the first string of the result is parsed, and only the first bean of that parse
			// is checked; an empty result list or unparsable JSON falls into the catch below.
			BaseRespondBean baseResp = JsonUtil.jsonToObject(result.get(0),
                    BaseRespondBean.class).get(0);
			if ("00000".equals(baseResp.getRespCode())) { // 检验返回码是否成功
				Intent intent = new Intent();
				// The intent carries no data; RESULT_OK alone signals success to the caller.
				bindActivity.setResult(Activity.RESULT_OK, intent);
				bindActivity.finish();
			} else {
				ToastUtil.show(bindActivity.getApplicationContext(), baseResp.getRespMsg());
			}
		} catch (Exception e) {
        	e.printStackTrace();
			// Any failure while parsing or handling shows one generic message instead of the
			// server's text.
			ToastUtil.show(bindActivity.getApplicationContext(), 
					ErrorMessages.getMessage("888887"));
		}

	}

    @Override
    public void onTaskException(String code, String message, Throwable t) {
    	loadingDialog.dismiss();
        ToastUtil.show(bindActivity, message);
    }

    public void dismissLoading(List<String> result) {
    	loadingDialog.dismiss();
    }

}
