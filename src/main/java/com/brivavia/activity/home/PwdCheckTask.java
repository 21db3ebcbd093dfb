/*
 * Sends the entered payment password for checking, showing a loading dialog for the duration, and
 * on success switches the activity into result polling. onBeforeTask shows the dialog and
 * onExecute posts the request. The dialog is dismissed on every exit: result, exception or cancel.
 * A passing check builds the payment-result request and hands it to activity.startPolling, which
 * leads on to PayResultTimerTask and PayResultQueryTask.
 */
package com.brivavia.activity.home;

import com.brivavia.bean.request.PayResultRequestBean;
import com.brivavia.bean.request.PwdCheckRequestBean;
import com.brivavia.bean.response.BaseRespondBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.manager.SecurityManager;
import com.brivavia.plugin.LoadingDialog;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.util.PreferenceUtils;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.List;

class PwdCheckTask extends FmAsyncTask {

    LoadingDialog loadingDialog;
    private final PwdCheckRequestBean bean;

    final PayQrcodeDetailActivity activity;

    PwdCheckTask(final PayQrcodeDetailActivity activity, final PwdCheckRequestBean bean) {
        super();
        this.activity = activity;
        this.bean = bean;

        loadingDialog = new LoadingDialog(activity);
    }

    @Override
    public void onAfter(Object result) {
        handlePwdCheckResult((List<String>)result);
    }

    @Override
    public void onCancel(Object result) {
        handleCancel((List<String>)result);
    }

    @Override
    public Object onExecute(Object param) throws Exception {
        return sendPwdCheck((PwdCheckRequestBean)param);
    }

    @Override
    public void onBeforeTask() {
        loadingDialog.show();
    }

    @Override
    public void onProgUpdate(Object progress) {
    }

    /**
     * Posts the constructor's bean object itself, not a property map as the result query does,
     * under "others" with "01".
     */
    public List<String> sendPwdCheck(PwdCheckRequestBean bean) throws Exception {

        final SecurityManager securityManager = new SecurityManager(activity);
        return securityManager.postRequest("others", this.bean, "01", String.class);
    }

    public void handlePwdCheckResult(List<String> json) {

        loadingDialog.dismiss();
        try {
            final List<?> obs = JsonUtil.jsonToObject(json.get(0), BaseRespondBean.class);
            final BaseRespondBean respondBean = (BaseRespondBean)obs.get(0);
            if ("00000".equals(respondBean.getRespCode())) {
                // The polling request reuses the qRcode extra from the activity's launching
                // intent, so the query refers to the same code being paid.
                final PayResultRequestBean bean = new PayResultRequestBean();
                bean.setUserId(PreferenceUtils.getString(activity, "userId"));
                bean.setqRcode(activity.intent.getStringExtra("qRcode"));
                bean.setBusCode("620026");
                bean.addBaseInfo();

                activity.startPolling(bean);

            } else {
                ToastUtil.showToast(activity.getApplicationContext(), respondBean.getRespMsg());
            }
        } catch (Exception e) {
            // A parsing failure, such as an empty response list, also stops any polling already
            // under way.
            if (activity.pollTimer != null) {
                activity.pollTimer.cancel();
            }
            e.printStackTrace();
            ToastUtil.showToast(activity.getApplicationContext(), ErrorMessages.getMessage("888887"));
        }
    }

    @Override
    public void onTaskException(String code, String err_msg, Throwable e) {

        loadingDialog.dismiss();
        ToastUtil.showToast(activity, err_msg);
    }

    /**
     * Cancellation only removes the dialog; no polling starts.
     */
    public void handleCancel(List<String> json) {
        loadingDialog.dismiss();
    }

}
