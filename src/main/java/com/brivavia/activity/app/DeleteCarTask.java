/*
 * Runs one car-information update in the background and applies the server's answer to
 * ParkingActivity. The FmAsyncTask callbacks drive it: onExecute posts the request through
 * SecurityManager and returns the raw reply list. onAfter parses entry 0 into a BaseRespondBean
 * and then either reloads the plate list or shows the server message. onTaskException and onCancel
 * close the loading dialog.
 */
package com.brivavia.activity.app;

import com.brivavia.bean.request.UpdCarInfRequestBean;
import com.brivavia.bean.response.BaseRespondBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.manager.SecurityManager;
import com.brivavia.plugin.LoadingDialog;
import com.brivavia.plugin.ToastUtil;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.List;

/**
 * 车辆信息维护
 */
class DeleteCarTask extends FmAsyncTask {

	/**
	 * Used by the result handler for carListRequest, loadCarList and the toast context.
	 */
	final ParkingActivity activity;

	private final UpdCarInfRequestBean request;

	LoadingDialog loadingDialog;

	DeleteCarTask(ParkingActivity pActivity, UpdCarInfRequestBean apRequest) {
		activity = pActivity;
		request = apRequest;
		// Created once per task; the exception and cancel callbacks dismiss it.
		loadingDialog = new LoadingDialog(activity);
	}

	@Override
	public void onBeforeTask() {
	}

	@Override
	public Object onExecute(Object pApObject) throws Exception {
		// The argument is cast to UpdCarInfRequestBean, so running the task with any other type
		// throws ClassCastException here.
		return updateCar((UpdCarInfRequestBean) pApObject);
	}

	/**
	 * Posts the request under "others". Entry 0 of the result holds the JSON body.
	 */
	public List<String> updateCar(UpdCarInfRequestBean pRequest)
			throws Exception {
		return new SecurityManager(activity)
				.postRequest("others", request, "01",
						String.class);
	}

	@Override
	public void onProgUpdate(Object pAoProg) {
	}

	@Override
	public void onAfter(Object pApObject) {
		// The cast relies on onExecute having returned the list from postRequest.
		handleUpdateResult((List<String>) pApObject);
	}

	public void handleUpdateResult(List<String> aList) {
		try {
			// get(0) on both the reply list and the parsed list throws when either is empty, which
			// lands in the catch below.
			final BaseRespondBean lBaseParam = JsonUtil.jsonToObject(
					aList.get(0), BaseRespondBean.class).get(0);
			// On "00000" the plate list is reloaded with the activity's stored carListRequest, so
			// the view matches the server.
			if ("00000".equals(lBaseParam.getRespCode())) {
				// 刷新车牌列表
				activity.loadCarList(activity.carListRequest);
			} else {
				// Other codes only show the server message and skip the reload, so a row already
				// removed locally stays gone.
				ToastUtil.show(activity.getApplicationContext(),
						lBaseParam.getRespMsg());
			}
		} catch (Exception ex) {
			// Parse failures are printed and shown as an invalid result.
			ex.printStackTrace();
			ToastUtil.show(activity.getApplicationContext(), ErrorMessages.getMessage("888887"));
		}
	}

	@Override
	public void onTaskException(String code, String message, Throwable error) {
		loadingDialog.dismiss();
		ToastUtil.show(activity, message);
	}

	@Override
	public void onCancel(Object pApObject) {
		dismissLoading((List<String>) pApObject);
	}

	public void dismissLoading(List<String> pApObject) {
		loadingDialog.dismiss();
	}
}
