/*
 * Runs one transaction-result query and renders the reply into the activity held by pollTask.
 * onExecute posts the request bean through SecurityManager, and onAfter hands the returned string
 * list to showResult. showResult parses the first string as JSON and fills the activity's amount
 * view, result list, menu icon and red packet fields. The activity's pollTimer is shared state. It
 * is cancelled once the order status is 01 or 02, when the response code is not 00000, when
 * parsing or rendering throws, or when the task reports an exception; otherwise it is left
 * running.
 */
package com.brivavia.wxapi;

import android.view.View;

import com.brivavia.adapter.MultiModeListAdapter;
import com.brivavia.bean.request.GetTxnResultRequestBean;
import com.brivavia.bean.response.TxnResultRespondBean;
import com.brivavia.config.AppConfig;
import com.brivavia.error.ErrorMessages;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.util.FormatUtils;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易结果处理
 */
class TxnResultTask extends FmAsyncTask {

    /**
     * Fixed at construction, so every execution of this task posts the same request.
     */
    private final GetTxnResultRequestBean requestBean;

    final PayResultPollTask pollTask;

    /**
     * Polls the transaction result with the request bean given here; the pollTask's activity
     * supplies the views and poll timer that showResult updates.
     */
    TxnResultTask(PayResultPollTask pollTask, GetTxnResultRequestBean requestBean) {
        this.pollTask = pollTask;
        this.requestBean = requestBean;
    }

    @Override
    public void onAfter(Object objectWrapper) {
        // The cast matches the List<String> that queryTxnResult returns from onExecute.
        this.showResult((List<String>) objectWrapper);
    }

    @Override
    public void onBeforeTask() {

    }

    @Override
    public void onCancel(Object objectWrapper) {
        this.handleCancel((List<String>) objectWrapper);
    }

    @Override
    public Object onExecute(Object objectWrapper) throws Exception {
        // The argument is cast here, but queryTxnResult posts the requestBean field instead.
        return this.queryTxnResult((GetTxnResultRequestBean) objectWrapper);
    }

    @Override
    public void onProgUpdate(Object objectWrapper) {

    }

    /**
     * Delegates to SecurityManager.postRequest with the activity as context, the fixed arguments
     * "others" and "01", and String.class. Any exception propagates out of onExecute.
     */
    public List<String> queryTxnResult(GetTxnResultRequestBean requestBean) throws Exception {
        // 使用构造时传入的请求对象
        return new com.brivavia.manager.SecurityManager(pollTask.activity).postRequest("others", this.requestBean, "01", String.class);
    }

    @Override
    public void onTaskException(String taskName, String msg, Throwable e) {
        // The timer is cancelled before the toast so a failed query stops further polling; the
        // null check covers a timer that was never started.
        if (pollTask.activity.pollTimer != null) {
            pollTask.activity.pollTimer.cancel();
        }
        ToastUtil.show(pollTask.activity, msg);
    }

    public void handleCancel(List<String> msgs) {

    }


    public void showResult(List<String> msgs) {
        // Only the first string of msgs is parsed, and only the first parsed bean is used. An
        // empty or null list, bad JSON or a null bean throws and is handled by the catch below.
        try {
            List<?> txnResultRespondBeanLists = JsonUtil.jsonToObject(msgs.get(0),
                    TxnResultRespondBean.class);
            TxnResultRespondBean txnResultRespondBean = (TxnResultRespondBean) txnResultRespondBeanLists.get(0);
            // Only response code 00000 renders the details; any other code stops polling and
            // toasts respMsg.
            if ("00000".equals(txnResultRespondBean.getRespCode())) {
                // The icon is only ever made visible here; other flag values leave its current
                // visibility as it is.
                if (AppConfig.menuFlag.equals("00")) {
                    pollTask.activity.menuIcon.setVisibility(View.VISIBLE);
                }
                // tags and values are parallel lists; actualIndex is always their shared size, so
                // each add appends and every label stays paired with its value.
                List<String> tags = new ArrayList<String>();// 标签
                List<String> values = new ArrayList<String>();// 值
                int actualIndex = 0;
                if (txnResultRespondBean.getOrderAmt() != null && !txnResultRespondBean.getOrderAmt().equals("")) {
                    // A missing or empty amount leaves the amount view's previous text unchanged.
                    pollTask.activity.amountView.setText(FormatUtils.centsToYuan(txnResultRespondBean.getOrderAmt()));
                }
                // 订单类型： 01-充值 02-支付
                if (txnResultRespondBean.getOrderType() != null && !txnResultRespondBean.getOrderType().equals("")) {
                    // When a type is present, its row is always added; a type code other than 01
                    // or 02 is shown unchanged.
                    tags.add(actualIndex, "类型");
                    if (txnResultRespondBean.getOrderType().equals("01")) {
                        values.add(actualIndex, "充值");
                    }
                    else if (txnResultRespondBean.getOrderType().equals("02")) {
                        values.add(actualIndex, "支付");
                    }
                    else {
                        values.add(actualIndex, txnResultRespondBean.getOrderType());
                    }
                    actualIndex++;

                }
                String orderDateCp = "";
                String orderTimeCp = "";
                if (txnResultRespondBean.getOrderDate() != null && !txnResultRespondBean.getOrderDate().equals("")) {
                    orderDateCp = FormatUtils.toDashDate(txnResultRespondBean.getOrderDate());
                }
                if (txnResultRespondBean.getOrderTime() != null && !txnResultRespondBean.getOrderTime().equals("")) {
                    orderTimeCp = FormatUtils.toColonTime(txnResultRespondBean.getOrderTime());
                }
                // The time row is added even when both parts are missing, in which case its value
                // is just the two separating spaces.
                tags.add(actualIndex, "时间");
                values.add(actualIndex, orderDateCp + "  " + orderTimeCp);
                actualIndex++;

                if (txnResultRespondBean.getOrderId() != null && !txnResultRespondBean.getOrderId().equals("")) {
                    tags.add(actualIndex, "订单号");
                    values.add(actualIndex, txnResultRespondBean.getOrderId());
                    actualIndex++;
                }
                if (txnResultRespondBean.getOrderStat() != null && !txnResultRespondBean.getOrderStat().equals("")) {
                    tags.add(actualIndex, "交易状态");
                    // Statuses 01 and 02 stop the timer. Any other status shows the in-progress
                    // label and leaves the timer running.
                    if (txnResultRespondBean.getOrderStat().equals("01")) {
                        if (pollTask.activity.pollTimer != null) {
                            pollTask.activity.pollTimer.cancel();
                        }
                        values.add(actualIndex, "成功");
                    }
                    else if (txnResultRespondBean.getOrderStat().equals("02")) {
                        if (pollTask.activity.pollTimer != null) {
                            pollTask.activity.pollTimer.cancel();
                        }
                        values.add(actualIndex, "失败");
                    }
                    else {
                        values.add(actualIndex, "处理中");
                    }
                    actualIndex++;
                }
                // 优惠信息
                if (txnResultRespondBean.getRemark() != null && !txnResultRespondBean.getRemark().equals("")) {
                    tags.add(actualIndex, "优惠信息");
                    values.add(actualIndex, txnResultRespondBean.getRemark());
                    actualIndex++;
                }

                // Unlike the order amount, the red packet amount is shown and stored exactly as
                // received, without centsToYuan.
                if (txnResultRespondBean.getRedAmt() != null && !txnResultRespondBean.getRedAmt().equals("")) {
                    tags.add(actualIndex, "红包金额");
                    // The red packet amount and id are also kept on the activity in redAmt
                    // and redId.
                    pollTask.activity.redAmt = txnResultRespondBean.getRedAmt();
                    values.add(actualIndex, txnResultRespondBean.getRedAmt());
                    actualIndex++;
                }
                if (txnResultRespondBean.getRedId() != null && !txnResultRespondBean.getRedId().equals("")) {
                    // redId is stored even when redAmt is empty, and it adds no row to the list.
                    pollTask.activity.redId = txnResultRespondBean.getRedId();
                }

                // With a type, an order id and a status present and no remark or red packet, the
                // lists hold four pairs (type, time, order id, status), and actualIndex ends at 4.
                // A new adapter replaces the old one on each successful reply.
                pollTask.activity.resultAdapter = new MultiModeListAdapter(pollTask.activity, tags, values);
                pollTask.activity.listView.setAdapter(pollTask.activity.resultAdapter);

            }
            else {
                if (pollTask.activity.pollTimer != null) {
                    pollTask.activity.pollTimer.cancel();
                }
                // The toast uses the application context here, while onTaskException uses the
                // activity.
                ToastUtil.show(pollTask.activity.getApplicationContext(),txnResultRespondBean.getRespMsg());
            }
        }
        catch (Exception e) {
            // Any exception from parsing, casting or view updates stops polling, prints the trace
            // and toasts the message ErrorMessages holds for 888887.
            if (pollTask.activity.pollTimer != null) {
                pollTask.activity.pollTimer.cancel();
            }
            e.printStackTrace();
            ToastUtil.show(pollTask.activity.getApplicationContext(),ErrorMessages.getMessage("888887"));
        }
    }

}
