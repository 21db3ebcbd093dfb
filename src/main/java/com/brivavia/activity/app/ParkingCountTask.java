/*
 * Fetches the counts for a parking lot and shows them on Pakinglotthree. onExecute posts the bean
 * passed to the constructor through SecurityManager, and handleParkingCountResult parses the first
 * bean of the first reply string. On response code "00000" it writes six values into fields of the
 * activity, then sends message 0 to activity.handler; ParkingCountHandler answers that message by
 * copying those fields into views. The loading dialog shown in onBeforeTask is dismissed in the
 * result, cancel and exception paths.
 */
package com.brivavia.activity.app;

import com.brivavia.bean.request.GetCarListRequestBean;
import com.brivavia.bean.request.ParkingCountRequestBean;
import com.brivavia.bean.request.ParkingCountRespondBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.manager.SecurityManager;
import com.brivavia.plugin.LoadingDialog;
import com.brivavia.plugin.ToastUtil;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.List;

class ParkingCountTask extends FmAsyncTask<GetCarListRequestBean, Void, List<String>> {
	LoadingDialog loadingDialog;
	final Pakinglotthree activity;
	private final ParkingCountRequestBean bean;

	ParkingCountTask(Pakinglotthree activity,ParkingCountRequestBean bean) {
		this.activity = activity;
		this.bean = bean;
		this.loadingDialog = new LoadingDialog(activity);
	}

	@Override
	public void onAfter(List<String> result) {
		handleParkingCountResult(result);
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
		return requestParkingCount(param);
	}

	@Override
	public void onBeforeTask() {
		this.loadingDialog.show();
	}

	public List<String> requestParkingCount(final GetCarListRequestBean request)
			throws Exception {
		SecurityManager manager = new SecurityManager(activity);
		return manager.postRequest("others", bean,
				"01", String.class);
	}

	public void handleParkingCountResult(List<String> result) {
		loadingDialog.dismiss();
		try {
			ParkingCountRespondBean respondBean = JsonUtil.jsonToObject(result.get(0),
					ParkingCountRespondBean.class)
					.get(0);
			if ("00000".equals(respondBean.getRespCode())) {
				activity.parkCodeValue = respondBean.getParkCode();
				activity.parkNameValue = respondBean.getParkName();
				activity.parkCountValue = respondBean.getCount();
				activity.useCountValue = respondBean.getUseCount();
				activity.surplusCountValue = respondBean.getSurplusCount();
				activity.keepCountValue = respondBean.getKeepCount();
				// The send comes after all six writes so that the handler, reading the fields
				// later, sees this reply's values.
				activity.handler.sendEmptyMessage(0);
			} else {
				// Here the error text comes from getMsg, whereas OpenUrlTask and UpdateCarTask use
				// getRespMsg.
				ToastUtil.show(activity.getApplicationContext(),
						respondBean.getMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Reached when the list is empty, the JSON does not parse or it holds no bean; a fixed
			// message is shown instead of the reply's.
			ToastUtil.show(activity.getApplicationContext(), ErrorMessages.getMessage("888887"));
		}
	}

	@Override
	public void onTaskException(String errorType, String errorMsg,
								   Throwable throwable) {
		this.loadingDialog.dismiss();
		ToastUtil.show(this.activity, errorMsg);
	}

	public void handleCancel(List<String> result) {
		this.loadingDialog.dismiss();
	}
}
