/*
 * Fetches a payment QR code for PayQrcodeActivity and draws it. A loading dialog shows first, the
 * constructor's bean is posted through SecurityManager, and the first reply string is parsed into
 * PayQrcodeRespondBean to check respCode. On "00000" the same string is read as raw JSON. Its
 * qRcode text is encoded into a bitmap of the activity's qrcodeSize, kept in qrcodeBitmap and
 * shown in qrcodeView. Other codes show the reply's message.
 */
package com.brivavia.activity.home;

import com.brivavia.bean.request.PayQrcodeRequestBean;
import com.brivavia.bean.response.PayQrcodeRespondBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.manager.SecurityManager;
import com.brivavia.plugin.LoadingDialog;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.zxing.encoding.QrCodeEncoder;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.List;

import org.json.JSONObject;

class PayQrcodeTask extends FmAsyncTask {
	final PayQrcodeActivity payQrcodeActivity;

	private final PayQrcodeRequestBean requestBean;

	LoadingDialog loadingDialog;

	PayQrcodeTask(PayQrcodeActivity payQrcodeActivity,
			PayQrcodeRequestBean requestBean) {
		this.payQrcodeActivity = payQrcodeActivity;

		this.requestBean = requestBean;

		this.loadingDialog = new LoadingDialog(payQrcodeActivity);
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
		return requestQrcode((PayQrcodeRequestBean) args);
	}

	@Override
	public void onBeforeTask() {
		loadingDialog.show();
	}

	@Override
	public void onProgUpdate(Object args) {
	}

	/**
	 * Posts this.requestBean with "others" and "01"; the argument is not read.
	 */
	public List<String> requestQrcode(PayQrcodeRequestBean requestBean)
			throws Exception {

		return new SecurityManager(payQrcodeActivity)
				.postRequest("others", this.requestBean,
						"01", String.class);
	}

	public void handleResponse(List<String> responseBeanList) {

		// Dismissed first, so the dialog is gone before any parsing error toast appears.
		loadingDialog.dismiss();
		try {
			List<PayQrcodeRespondBean> payQrcodeBean = JsonUtil.jsonToObject(
					responseBeanList.get(0), PayQrcodeRespondBean.class);
			PayQrcodeRespondBean respondBean = payQrcodeBean.get(0);
			String respCode = respondBean.getRespCode();
			if ("00000".equals(respCode)) {
				// 解析json
				JSONObject jsonObject = new JSONObject(
						responseBeanList.get(0));
				// getString throws JSONException when qRcode is absent, and that lands in the
				// catch below with the "888887" message. The value is logged at debug level before
				// it is encoded.
				payQrcodeActivity.logger.debug(jsonObject.getString("qRcode"));
				payQrcodeActivity.qrcodeBitmap = QrCodeEncoder.encode(
						jsonObject.getString("qRcode"),
						payQrcodeActivity.qrcodeSize);
				payQrcodeActivity.qrcodeView
						.setImageBitmap(payQrcodeActivity.qrcodeBitmap);
			} else {
				ToastUtil.show(payQrcodeActivity.getApplicationContext(),
						respondBean.getRespMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil
					.show(payQrcodeActivity.getApplicationContext(), ErrorMessages
							.getMessage("888887"));
		}
	}

	@Override
	public void onTaskException(String taskName, String message, Throwable e) {
		loadingDialog.dismiss();
		ToastUtil.show(payQrcodeActivity, message);
	}

	public void dismissLoading(List<String> args) {
		loadingDialog.dismiss();
	}

}
