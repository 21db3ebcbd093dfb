/*
 * Sends the parking payment request and routes a successful reply by the activity's default pay
 * mode. Mode `"1"` starts the WeChat SDK payment. Mode `"2"` registers a `CyberPayCallback`
 * holding the returned order id and starts that payment. Any other mode opens `WXPayEntryActivity`
 * with the amount and remark, then closes the pay screen. The loading dialog follows the same
 * show/dismiss order as the other tasks.
 */
package com.brivavia.activity.app;

import com.brivavia.bean.request.ParkingPayRequestBean;
import com.brivavia.bean.response.PayRespondBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.manager.SecurityManager;
import com.brivavia.plugin.LoadingDialog;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.service.WxService;
import com.brivavia.wxapi.WXPayEntryActivity;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.List;

/**
 * 停车缴费
 */
class PayRequestTask extends FmAsyncTask {

	final ParkingPayActivity activity;

	private final ParkingPayRequestBean request;

	LoadingDialog loadingDialog;

	PayRequestTask(ParkingPayActivity pActivity, ParkingPayRequestBean apRequest) {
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
		return requestPay((ParkingPayRequestBean) pApObject);
	}

	public List<String> requestPay(ParkingPayRequestBean pRequest)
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
		handleResult((List<String>) pApObject);
	}

	public void handleResult(List<String> aList) {
		loadingDialog.dismiss();
		try {
			final PayRespondBean lBaseParam = JsonUtil.jsonToObject(
					aList.get(0), PayRespondBean.class).get(0);
			if ("00000".equals(lBaseParam.getRespCode())) {
				// The mode is read again when the reply arrives, not taken from the pay type
				// stored in the request.
				if(activity.payModeSelector.getDefaultPayMode().equals("1")){
					final WxService wxService = new WxService(activity);
					wxService.registerApp();
					wxService.pay(lBaseParam.getWxPayInfo());
				}else{
					if(activity.payModeSelector.getDefaultPayMode().equals("2")){
						final String orderId = lBaseParam.getOrderId();
						// The callback is kept on the activity so `CyberPayCallback` can
						// unregister it when the payment ends.
						activity.cyberPayListener = new CyberPayCallback(PayRequestTask.this, orderId);
					    activity.cyberPay.registerCallback(activity.cyberPayListener);
					    activity.cyberPay.pay(activity, lBaseParam.getZxPayInfo());
					}else{
						activity.intent.setClass(activity, WXPayEntryActivity.class);
						activity.intent.putExtra("transAmt", lBaseParam.getPayAmt());
						// Pay mode `"0"` tells `WXPayEntryActivity` to show the result directly
						// from `transAmt` and `descInf`.
						activity.intent.putExtra("payMode", "0");
						activity.intent.putExtra("descInf", lBaseParam.getRemark());
						activity.startActivity(activity.intent);
						activity.finish();
					}
				}
			} else {
				// A non-success code only shows the server message, and the pay screen stays open
				// for another attempt.
				ToastUtil.show(activity.getApplicationContext(),
						lBaseParam.getRespMsg());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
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
