/*
 * Polls the server once for the outcome of a QR-code payment and acts on the answer for the detail
 * activity that owns the polling timer. PayResultTimerTask creates one of these on each timer
 * tick. onExecute posts the request, and onAfter hands the raw response to handlePayResult. That
 * handler either leaves the timer running or cancels it and closes the activity. All UI and timer
 * state is reached through timerTask.activity.
 */
package com.brivavia.activity.home;

import android.content.Intent;

import com.brivavia.bean.request.PayResultRequestBean;
import com.brivavia.bean.response.PayResultRespondBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.manager.SecurityManager;
import com.brivavia.plugin.ToastUtil;
import com.torvatec.ifm.core.msg.json.BeanToMapUtil;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.brivavia.wxapi.WXPayEntryActivity;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PayResultQueryTask extends FmAsyncTask {

    /**
     * Holds the activity whose pollTimer, launching intent and lifecycle this task acts on.
     */
    final PayResultTimerTask timerTask;
    private final PayResultRequestBean bean;

    PayResultQueryTask(final PayResultTimerTask timerTask, final PayResultRequestBean bean) {
        super();
        this.timerTask = timerTask;
        this.bean = bean;
    }

    @Override
    public void onAfter(Object result) {
        handlePayResult((List<String>)result);
    }

    @Override
    public void onCancel(Object result) {
        handleCancel((List<String>)result);
    }

    @Override
    public Object onExecute(Object param) throws Exception {
        return queryPayResult((PayResultRequestBean)param);
    }

    @Override
    public void onBeforeTask() {
    }

    @Override
    public void onProgUpdate(Object progress) {
    }

    /**
     * Builds the request from the constructor's bean rather than the argument: its properties are
     * copied into a string map, qRcode is set explicitly from its getter, and the map is posted
     * under "others" with "01". handlePayResult parses the first entry of the returned list.
     */
    public List<String> queryPayResult(PayResultRequestBean bean) throws Exception {

        final SecurityManager securityManager = new SecurityManager(timerTask.activity);

        final Map<String, String> map = new HashMap<String, String>();
        BeanToMapUtil.beanToMap(this.bean, map);
        map.put("qRcode", this.bean.getqRcode());

        return securityManager.postRequest("others", map, "01", String.class);
    }

    /**
     * Only respCode "00000" with payStat "00", "01" or "02" ends polling, by opening the result
     * screen or by showing the message. "99" or any other payStat leaves the timer running so the
     * next tick asks again. A non-"00000" code, or any exception while parsing (such as an empty
     * list or a missing payStat), stops the timer and shows a message.
     */
    public void handlePayResult(List<String> json) {
        try {
            final List<?> obs = JsonUtil.jsonToObject(json.get(0), PayResultRespondBean.class);
            PayResultRespondBean bean = (PayResultRespondBean)obs.get(0);
            String code = bean.getRespCode();
            if ("00000".equals(code)) {
                if (bean.getPayStat().equals("00")) {
                    timerTask.activity.pollTimer.cancel();

                    String isPwdAuth = bean.getIsPwdAuth();
                    // The result screen, as the app's other payments open it (pay mode "0").
                    Intent intent = new Intent(timerTask.activity, WXPayEntryActivity.class);
                    "0".equals(isPwdAuth);
                    intent.putExtra("payMode", "0");
                    // The amount shown comes from the "txnAmt" extra of the intent that opened the
                    // activity, not from the server response.
                    intent.putExtra("transAmt", timerTask.activity.intent.getStringExtra("txnAmt"));
                    intent.putExtra("descInf", bean.getRespMsg());

                    timerTask.activity.startActivity(intent);
                    timerTask.activity.finish();
                }
                else if (bean.getPayStat().equals("99")) {
                    // keep polling
                }
                else if (bean.getPayStat().equals("02") || bean.getPayStat().equals("01")) {
                    timerTask.activity.pollTimer.cancel();
                    ToastUtil.showToast(timerTask.activity.getApplicationContext(), bean.getRespMsg());
                    timerTask.activity.finish();
                }
            } else {

                ToastUtil.showToast(timerTask.activity.getApplicationContext(), bean.getRespMsg());

                if (timerTask.activity.pollTimer != null) {
                    timerTask.activity.pollTimer.cancel();
                }
            }
        } catch (Exception e) {
            if (timerTask.activity.pollTimer != null) {
                timerTask.activity.pollTimer.cancel();
            }
            e.printStackTrace();
            ToastUtil.showToast(timerTask.activity.getApplicationContext(), ErrorMessages.getMessage("888887"));
        }
    }

    @Override
    public void onTaskException(String code, String err_msg, Throwable e) {

        // Cancelling here stops further ticks, so a failing call is not repeated by the timer.
        if (timerTask.activity.pollTimer != null) {
            timerTask.activity.pollTimer.cancel();
        }
        ToastUtil.showToast(timerTask.activity, err_msg);

    }

    /**
     * Leaves the timer running, so a cancelled query is simply followed by the next tick.
     */
    public void handleCancel(List<String> json) {

        // polling, do nothing
    }

}
