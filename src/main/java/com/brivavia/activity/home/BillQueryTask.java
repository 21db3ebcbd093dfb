/*
 * Runs one bill list request for BillActivity as an FmAsyncTask. A loading dialog shows before the
 * task, and the bean from the constructor is posted through SecurityManager. On completion the
 * first JSON string of the reply is parsed. When respCode is "00000", each bill in billList is
 * appended to the activity's txnList and the adapter gets the whole list, so pages pile up until a
 * caller clears txnList. Any other code shows the reply's message. The onAfter, onCancel and
 * onTaskException paths each dismiss the dialog.
 */
package com.brivavia.activity.home;

import com.brivavia.bean.request.TxnListRequestBean;
import com.brivavia.bean.response.TxnListRespondBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.manager.SecurityManager;
import com.brivavia.plugin.LoadingDialog;
import com.brivavia.plugin.ToastUtil;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.List;

class BillQueryTask extends FmAsyncTask {
	final BillActivity billActivity;

	private final TxnListRequestBean requestBean;

	LoadingDialog loadingDialog;

	BillQueryTask(BillActivity billActivity, TxnListRequestBean requestBean) {
		this.billActivity = billActivity;

		this.requestBean = requestBean;

		loadingDialog = new LoadingDialog(billActivity);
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
		return requestBills((TxnListRequestBean) args);
	}

	@Override
	public void onBeforeTask() {
		loadingDialog.show();
	}

	@Override
	public void onProgUpdate(Object args) {

	}

	/**
	 * Posts the bean held from the constructor, not the argument, with the fixed values "others"
	 * and "01". Only the first entry of the returned list is read later.
	 */
	public List<String> requestBills(TxnListRequestBean requestBean)
			throws Exception {
		return new SecurityManager(billActivity)
				.postRequest("others", this.requestBean,
						"01", String.class);
	}

	public void handleResponse(List<String> responseBeanList) {

		// Dismissed before parsing, so a parse failure below still leaves no dialog showing.
		loadingDialog.dismiss();
		try {
			List<TxnListRespondBean> txnListRespondBean = JsonUtil.jsonToObject(
					responseBeanList.get(0), TxnListRespondBean.class);
			TxnListRespondBean txnListBean = txnListRespondBean.get(0);
			String respCode = txnListBean.getRespCode();
			if ("00000".equals(respCode)) {
				// totalCnt is compared as a string. A value of "0" skips the copy loop and leaves
				// txnList as it was.
				if (!txnListBean.getTotalCnt().equals("0")) {
					for (int i = 0; i < txnListBean.getBillList().size(); i++) {

						billActivity.txnList.add(txnListBean.getBillList()
								.get(i));
					}
				}
				// setTxns runs even when totalCnt is "0", so an emptied list is redrawn as empty.
				billActivity.adapter.setTxns(billActivity.txnList);
			} else {
				ToastUtil.show(billActivity.getApplicationContext(),
						txnListBean.getRespMsg());
			}
		} catch (Exception e) {
			// An empty reply list, a bad JSON string or an empty parsed list all end here, with
			// the message ErrorMessages gives for "888887".
			e.printStackTrace();
			ToastUtil
					.show(billActivity.getApplicationContext(), ErrorMessages
							.getMessage("888887"));
		}
	}

	@Override
	public void onTaskException(String taskName, String message, Throwable e) {
		loadingDialog.dismiss();
		ToastUtil.show(billActivity, message);
	}

	public void dismissLoading(List<String> args) {
		loadingDialog.dismiss();
	}

}
