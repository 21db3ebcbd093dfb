/*
 * Loads the parking fee for the pay screen and fills its key/value list. The `FmAsyncTask` hooks
 * show the loading dialog, post the request, and then dismiss it in `onAfter`, `onTaskException`
 * or `onCancel`. On success it stores `amount` and `orderNo` on the activity for later pay
 * requests. It also sets the hint text and whether the next button is enabled. On a non-success
 * code it toasts the server message and closes the screen.
 */
package com.brivavia.activity.app;

import com.brivavia.R;
import com.brivavia.adapter.MultiModeListAdapter;
import com.brivavia.bean.request.GetParkingFeeRequestBean;
import com.brivavia.bean.response.GetParkingFeeRespondBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.manager.SecurityManager;
import com.brivavia.plugin.LoadingDialog;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.util.FormatUtils;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取停车费用信息
 */
class ParkingFeeQueryTask extends FmAsyncTask {

	final ParkingPayActivity activity;

	private final GetParkingFeeRequestBean request;

	LoadingDialog loadingDialog;

	ParkingFeeQueryTask(ParkingPayActivity pActivity, GetParkingFeeRequestBean apRequest) {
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
		return queryParkingFee((GetParkingFeeRequestBean) pApObject);
	}

	public List<String> queryParkingFee(GetParkingFeeRequestBean pRequest)
			throws Exception {
		// Posts the `request` field from the constructor, not `pRequest`.
		return new SecurityManager(activity)
				.postRequest("others", request, "01",
						String.class);
	}

	@Override
	public void onProgUpdate(Object pAoProg) {
	}

	@Override
	public void onAfter(Object pApObject) {
		showParkingFee((List<String>) pApObject);
	}

	public void showParkingFee(List<String> aList) {
		loadingDialog.dismiss();
		try {
			final GetParkingFeeRespondBean lBaseParam = JsonUtil.jsonToObject(
					aList.get(0), GetParkingFeeRespondBean.class).get(0);
			if ("00000".equals(lBaseParam.getRespCode())) {
				List<String> keyList = new ArrayList<String>();
				List<String> valueList = new ArrayList<String>();
				// `i` is the shared insert index, so each label in `keyList` stays at the same
				// position as its value in `valueList`. Fields that are null or empty are skipped
				// without leaving a gap.
				int i = 0;
				if(lBaseParam.getPayAmt()!=null&&!lBaseParam.getPayAmt().equals("")){
					keyList.add(i, "当前费用");
					String tempAmt = FormatUtils.centsToYuan(lBaseParam.getPayAmt());
					valueList.add(i, tempAmt);
					// `amount` keeps the raw cents string, which is what `PayConfirmListener` and
					// `PayStateCheckService` put into the pay request.
					activity.amount = lBaseParam.getPayAmt();
					// 按分比较：元金额带千分位 (如 "3,200.00")，解析不了
					double amtDouble = Double.parseDouble(lBaseParam.getPayAmt()) / 100;
					// Amounts under 0.001 yuan, which covers zero and negative, disable paying.
					// For example, `"0"` gives 0.0 and the button is disabled, while `"150"` gives
					// 1.5 and it is enabled. A non-numeric amount throws into the catch below.
					if(amtDouble<0.001){
						activity.hintText.setText(R.string.hint_park_pay_amt_zero);
						activity.nextButton.setEnabled(false);
					}else{
						activity.hintText.setText(R.string.hint_park_pay);
						activity.nextButton.setEnabled(true);
					}
					i++;
				}
				if(lBaseParam.getEntryTime()!=null&&!lBaseParam.getEntryTime().equals("")){
					keyList.add(i, "入场时间");
					valueList.add(i, lBaseParam.getEntryTime());
					i++;
				}
				if(lBaseParam.getElapsedTime()!=null&&!lBaseParam.getElapsedTime().equals("")){
					keyList.add(i, "停车时长");
					// Elapsed time is shown as received, with a minutes suffix appended.
					valueList.add(i, lBaseParam.getElapsedTime()+"分钟");
					i++;
				}
				if(lBaseParam.getOrderNo()!=null&&!lBaseParam.getOrderNo().equals("")){
					activity.orderNo = lBaseParam.getOrderNo();
				}
		        // 列表绑定数据
				activity.adapter = new MultiModeListAdapter(activity,
						keyList, valueList);
				activity.listView.setAdapter(activity.adapter);
			} else {
				ToastUtil.show(activity.getApplicationContext(),
						lBaseParam.getRespMsg());
				// A non-success code closes the pay screen after the toast.
				activity.finish();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any parsing or binding failure shows a generic error message and leaves the screen
			// open.
			ToastUtil.show(activity.getApplicationContext(), ErrorMessages
					.getMessage("888887"));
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
