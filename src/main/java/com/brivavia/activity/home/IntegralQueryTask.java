/*
 * Fetches point records for the Integralinquiry screen and fills its list. After a loading dialog
 * shows, the constructor's UrlRequestBean is posted through SecurityManager. On completion the
 * first reply string is parsed into UrlRespondBean to check respCode. On "00000" the same string
 * is parsed again as raw JSON to read markList. Each entry's station, honValue and awdValue go
 * into three parallel lists of equal length, which back a new IntegraListAdapter set on the
 * activity's list view. Other codes show the reply's message.
 */
package com.brivavia.activity.home;

import com.brivavia.adapter.IntegraListAdapter;
import com.brivavia.bean.request.GetCarListRequestBean;
import com.brivavia.bean.request.UrlRequestBean;
import com.brivavia.bean.response.UrlRespondBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.manager.SecurityManager;
import com.brivavia.plugin.LoadingDialog;
import com.brivavia.plugin.ToastUtil;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class IntegralQueryTask extends FmAsyncTask {
	final Integralinquiry integralActivity;

	private final UrlRequestBean requestBean;

	LoadingDialog loadingDialog;

	IntegralQueryTask(Integralinquiry integralActivity,
			UrlRequestBean requestBean) {
		this.integralActivity = integralActivity;

		this.requestBean = requestBean;

		this.loadingDialog = new LoadingDialog(integralActivity);
	}

	@Override
	public void onAfter(Object args) {
		handleResponse((List<String>) args);
	}

	@Override
	public void onCancel(Object args) {
		dismissLoading((List<String>) args);
	}

	@Override
	public Object onExecute(Object args) throws Exception {
		return requestIntegral((GetCarListRequestBean) args);
	}

	@Override
	public void onBeforeTask() {
		loadingDialog.show();
	}

	@Override
	public void onProgUpdate(Object args) {

	}

	/**
	 * Posts the bean held from the constructor with "others" and "01"; the argument is not read.
	 */
	public List<String> requestIntegral(GetCarListRequestBean requestBean)
			throws Exception {

		return new SecurityManager(integralActivity)
				.postRequest("others", this.requestBean,
						"01", String.class);
	}

	public void handleResponse(List<String> responseBeanList) {

		loadingDialog.dismiss();
		try {
			List<UrlRespondBean> integralRespondBean = JsonUtil.jsonToObject(
					responseBeanList.get(0), UrlRespondBean.class);
			UrlRespondBean integralBean = integralRespondBean.get(0);
			String respCode = integralBean.getRespCode();
			if ("00000".equals(respCode)) {

				// markList is read from the raw JSON text, so the first reply string is parsed a
				// second time here.
				JSONObject object = new JSONObject(responseBeanList.get(0));

				JSONArray markList = object.getJSONArray("markList");

				List<String> itemStationList = new ArrayList<String>();
				List<String> itemHonValueList = new ArrayList<String>();
				List<String> itemAwdValueList = new ArrayList<String>();

				for (int i = 0; i < markList.length(); i++) {
					// Each value is cast to String, so a numeric JSON value throws
					// ClassCastException, and a missing key throws JSONException. Either one ends
					// in the generic "888887" toast, and no adapter is set.
					JSONObject item = (JSONObject) markList.get(i);

					itemStationList.add(i, (String) item.get("station"));
					itemHonValueList.add(i, (String) item.get("honValue"));
					itemAwdValueList.add(i, (String) item.get("awdValue"));

					System.out.println("有东西吗？" + item.get("station"));
				}

				// 积分集合

				integralActivity.adapter = new IntegraListAdapter(
						integralActivity, itemStationList, itemHonValueList,
						itemAwdValueList);
				// Each successful reply replaces the earlier adapter, so the list shows only this
				// reply's entries.
				integralActivity.listView.setAdapter(integralActivity.adapter);

			} else {
				ToastUtil
						.show(integralActivity.getApplicationContext(), integralBean.getRespMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(integralActivity.getApplicationContext(), ErrorMessages.getMessage("888887"));
		}
	}

	@Override
	public void onTaskException(String taskName, String message, Throwable e) {
		loadingDialog.dismiss();
		ToastUtil.show(integralActivity, message);
	}

	public void dismissLoading(List<String> args) {
		loadingDialog.dismiss();
	}

}
