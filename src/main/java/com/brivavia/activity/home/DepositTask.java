/*
 * Sends a deposit order request for DepositActivity and starts payment from the reply. A loading
 * dialog shows before the task, the constructor's bean is posted through SecurityManager, and the
 * first JSON string of the reply is parsed afterwards. When respCode is "00000", the reply's
 * redMark is saved into AppConfig. Payment then goes through WxService when the activity's default
 * pay mode is "1". For any other mode it goes through the activity's cyberPay, after a new
 * DepositPayListener is registered. Other codes show the reply's message.
 */
package com.brivavia.activity.home;

import com.brivavia.bean.request.DepositRequestBean;
import com.brivavia.bean.response.DepositRespondBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.config.AppConfig;
import com.brivavia.manager.SecurityManager;
import com.brivavia.plugin.LoadingDialog;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.service.WxService;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.List;

class DepositTask extends FmAsyncTask {
	final DepositActivity depositActivity;

	private final DepositRequestBean requestBean;

	LoadingDialog loadingDialog;

	DepositTask(DepositActivity depositActivity,
			DepositRequestBean requestBean) {
		this.depositActivity = depositActivity;

		this.requestBean = requestBean;

		this.loadingDialog = new LoadingDialog(depositActivity);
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
		return requestDeposit((DepositRequestBean) args);
	}

	@Override
	public void onBeforeTask() {
		loadingDialog.show();
	}

	@Override
	public void onProgUpdate(Object args) {
	}

	/**
	 * Posts the bean held from the constructor with the fixed values "others" and "01"; the
	 * argument is not read.
	 */
	public List<String> requestDeposit(DepositRequestBean requestBean)
			throws Exception {

		return new SecurityManager(depositActivity)
				.postRequest("others", this.requestBean,
						"01", String.class);
	}

	public void handleResponse(List<String> responseBeanList) {

		// Dismissed first, so the dialog closes whatever happens in the handling below.
		loadingDialog.dismiss();
		try {
			List<DepositRespondBean> depositRespondBeanList = JsonUtil.jsonToObject(responseBeanList.get(0), DepositRespondBean.class);
			DepositRespondBean depositRespondBeanServer = depositRespondBeanList.get(0);
			String respCode = depositRespondBeanServer.getRespCode();
			if ("00000".equals(respCode)) {
				// 保存红包标识
				AppConfig.redMark = depositRespondBeanServer.getRedMark();
				System.out.println("红包活动标识:"
						+ depositRespondBeanServer.getRedMark());

				// 1:微信 2:中信
				if (depositActivity.payModeHelper.getDefaultPayMode().equals("1")) {
					// 微信支付
					WxService wxService = new WxService(depositActivity);
					wxService.registerApp();
					wxService.pay(depositRespondBeanServer.getWxPayInfo());
					System.out.println("微信支付啊啊:"
							+ depositRespondBeanServer.getWxPayInfo());
				} else {
					// The order id and prepay id are kept in the listener so a "01" result can
					// pass them on to WXPayEntryActivity. The listener is stored on the activity
					// so that DepositPayListener can later unregister that same object.
					String orderId = depositRespondBeanServer.getOrderId();
					String prepayID = depositRespondBeanServer.getPrepayId();
					// 初始化第三方监听
					depositActivity.cyberPayListener = new DepositPayListener(this, orderId,
							prepayID);
					// 注册第三方监听
					depositActivity.cyberPay
							.registerCallback(depositActivity.cyberPayListener);
					// 中信支付
					depositActivity.cyberPay.pay(depositActivity, depositRespondBeanServer.getZxPayInfo());
				}
			} else {
				ToastUtil.show(depositActivity.getApplicationContext(),
						depositRespondBeanServer.getRespMsg());
			}
		} catch (Exception e) {
			// A missing first reply entry, a parse failure or an exception thrown while starting
			// either payment path shows the message for "888887".
			e.printStackTrace();
			ToastUtil
					.show(depositActivity.getApplicationContext(), ErrorMessages
							.getMessage("888887"));
		}
	}

	@Override
	public void onTaskException(String taskName, String message, Throwable e) {
		loadingDialog.dismiss();
		ToastUtil.show(depositActivity, message);
	}

	public void dismissLoading(List<String> args) {
		loadingDialog.dismiss();
	}

}
