/*
 * Fetches the user's car-plate list in the background and shows it on the parking screen. The
 * `FmAsyncTask` hooks run in this order: `onBeforeTask` shows the loading dialog, `onExecute`
 * posts the request, and then `onAfter`, `onTaskException` or `onCancel` closes the dialog.
 * `onAfter` parses the first response string. On success it rebuilds the activity's shared
 * `carList` and rebinds `carAdapter`. For code `"60042"` it empties the list and reveals
 * `hintView`.
 */
package com.brivavia.activity.app;

import android.view.View;

import com.brivavia.bean.request.GetCarListRequestBean;
import com.brivavia.bean.response.BaseRespondBean;
import com.brivavia.manager.SecurityManager;
import com.brivavia.plugin.LoadingDialog;
import com.brivavia.plugin.ToastUtil;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取车辆信息
 */
class CarListQueryTask extends FmAsyncTask {

	final ParkingActivity activity;

	private final GetCarListRequestBean request;

	LoadingDialog loadingDialog;

	CarListQueryTask(ParkingActivity pActivity, GetCarListRequestBean apRequest) {
		activity = pActivity;
		request = apRequest;
		loadingDialog = new LoadingDialog(activity);
	}

	@Override
	public void onBeforeTask() {
		loadingDialog.show();
	}

	@Override
	public Object onExecute(Object pApObject) throws Exception {
		// The argument passed in is cast and forwarded, but `queryCarList` posts the `request`
		// field set in the constructor.
		return queryCarList((GetCarListRequestBean) pApObject);
	}

	public List<String> queryCarList(GetCarListRequestBean pRequest)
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
		showCarList((List<String>) pApObject);
	}

	public void showCarList(List<String> aList) {
		// The dialog is dismissed before parsing so it closes even when parsing throws.
		loadingDialog.dismiss();
		try {
			// Only element 0 of the response list is read. An empty list throws and lands in the
			// catch, which only prints the trace.
			final BaseRespondBean lBaseParam = JsonUtil.jsonToObject(
					aList.get(0), BaseRespondBean.class).get(0);
			String respCode = lBaseParam.getRespCode();
			if ("00000".equals(respCode)) {
				final JSONObject lArrJSONParam = new JSONObject(aList.get(0));
				final JSONArray lArrJSONArray = lArrJSONParam
						.getJSONArray("carNumberList");
				// The list is cleared before refilling so repeated queries don't duplicate plates.
				activity.carList.clear();
				for (int i = 0; i < lArrJSONArray.length(); i++) {
					JSONObject lJsonObject = (JSONObject) lArrJSONArray.get(i);
					activity.carList
							.add((String) lJsonObject.get("carNumber"));
				}
				// 绑定车牌列表
				activity.carAdapter.setItems(activity.carList);
				activity.hintView.setVisibility(View.GONE);
			} else if ("60042".equals(respCode)) {
				activity.carList.clear();
				// 绑定车牌列表
				activity.carAdapter.setItems(activity.carList);
				activity.hintView.setVisibility(View.VISIBLE);
			} else {
				// Any other code leaves the current list as it is and only shows the server's
				// message.
				ToastUtil.show(activity.getApplicationContext(),
						lBaseParam.getRespMsg());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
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
