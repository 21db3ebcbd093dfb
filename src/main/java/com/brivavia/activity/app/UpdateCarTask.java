/*
 * Sends an update of a car's details and, when the reply's code is "00000", opens ParkingActivity
 * and closes the add-car screen. onExecute posts the bean given to the constructor through
 * SecurityManager, and handleUpdateResult reads the first bean of the first reply string. The
 * loading dialog shown in onBeforeTask is dismissed on result, cancel and exception.
 */
package com.brivavia.activity.app;

import android.content.Intent;

import com.brivavia.bean.request.UpdCarInfRequestBean;
import com.brivavia.bean.response.BaseRespondBean;
import com.brivavia.manager.SecurityManager;
import com.brivavia.plugin.LoadingDialog;
import com.brivavia.plugin.ToastUtil;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.List;

class UpdateCarTask extends FmAsyncTask<UpdCarInfRequestBean, Void, List<String>> {
	LoadingDialog loadingDialog;
	final AddCarActivity activity;
	private final UpdCarInfRequestBean bean;

	UpdateCarTask(AddCarActivity activity, UpdCarInfRequestBean bean) {
		this.activity = activity;
		this.bean = bean;
		this.loadingDialog = new LoadingDialog(activity);
	}

	@Override
	public void onAfter(List<String> result) {
		handleUpdateResult(result);
	}

	@Override
	public void onCancel(List<String> result) {
		handleCancel(result);
	}

	@Override
	public void onProgUpdate(Void[] values) {
	}

	@Override
	public List<String> onExecute(UpdCarInfRequestBean param) throws Exception {
		return requestUpdateCar(param);
	}

	@Override
	public void onBeforeTask() {
		this.loadingDialog.show();
	}

	public List<String> requestUpdateCar(final UpdCarInfRequestBean request)
			throws Exception {
		SecurityManager manager = new SecurityManager(activity);
		return manager.postRequest("others", this.bean, "01",
				String.class);
	}

	public void handleUpdateResult(List<String> result) {
		this.loadingDialog.dismiss();
		try {
			BaseRespondBean baseRespond = JsonUtil.jsonToObject(result.get(0), BaseRespondBean.class).get(0);

			// Any response code other than "00000" leaves the screen open and shows the reply's message.
			if ("00000".equals(baseRespond.getRespCode())) {
				Intent intent = new Intent(activity, ParkingActivity.class);
				activity.startActivity(intent);
				// finish removes AddCarActivity, so going back from ParkingActivity does not
				// return to the submitted form.
				activity.finish();
			} else {
				ToastUtil.show(activity, baseRespond.getRespMsg());
			}
		} catch (Exception e) {
			// A parse failure, such as an empty list, is only printed; unlike OpenUrlTask and
			// ParkingCountTask, no message is shown to the user.
			e.printStackTrace();
		}
	}

	@Override
	public void onTaskException(String errorType, String errorMsg,
								   Throwable throwable) {
		this.loadingDialog.dismiss();
		// errorMsg comes from the task and is shown as it is.
		ToastUtil.show(activity, errorMsg);
	}

	public void handleCancel(List<String> result) {
		this.loadingDialog.dismiss();
	}
}
