/*
 * Fetches the user's bank cards in the background and replaces CardManageActivity's card list with
 * the result. onBeforeTask shows the loading dialog and onExecute posts the request through
 * SecurityManager. onAfter dismisses the dialog, then parses entry 0 of the reply. On the success
 * code the activity's cards list is cleared, refilled and its adapter notified. Task errors and
 * cancellation also dismiss the dialog, so every path closes it.
 */
package com.brivavia.activity.user;

import com.brivavia.bean.request.BankCardListRequestBean;
import com.brivavia.bean.response.BankCardListRespondBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.manager.SecurityManager;
import com.brivavia.plugin.LoadingDialog;
import com.brivavia.plugin.ToastUtil;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.List;

/**
 * 银行卡列表请求 (620007)：成功后刷新 CardManageActivity 的列表
 */
class BankCardListTask extends FmAsyncTask {
    final CardManageActivity activity;
    private final BankCardListRequestBean request;
    LoadingDialog dialog;

    BankCardListTask(CardManageActivity activity, BankCardListRequestBean bankCardListRequestBean) {
        this.activity = activity;
        this.request = bankCardListRequestBean;
        dialog = new LoadingDialog(activity);
    }

    public List<String> executeBankCardList(BankCardListRequestBean bankCardListRequestBean) throws Exception {
        return new SecurityManager(activity).postRequest("others", request, "01", String.class);
    }

    public void handleBankCardListResult(List<String> resultList) {
        // Dismissed before parsing, so the dialog closes even when parsing throws.
        dialog.dismiss();
        try {
            // 解析结果
            BankCardListRespondBean resultBean = JsonUtil.jsonToObject(resultList.get(0), BankCardListRespondBean.class)
                    .get(0);

            if ("00000".equals(resultBean.getRespCode())) {
                // 成功 刷新列表 (列表顺序即点击位置)
                activity.cards.clear();
                activity.cards.addAll(resultBean.getBankCardList());
                // Must follow the change to the backing list, or the view keeps showing the old
                // rows.
                activity.cardAdapter.notifyDataSetChanged();
            } else {
                // 响应码异常
                ToastUtil.show(activity.getApplicationContext(), resultBean.getRespMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 处理异常
            ToastUtil.show(activity.getApplicationContext(),
                    ErrorMessages.getMessage("888887"));
        }
    }

    @Override
    public void onProgUpdate(Object o) {

    }

    @Override
    public void onBeforeTask() {
        dialog.show();
    }

    @Override
    public Object onExecute(Object o) throws Exception {
        // The argument must be a BankCardListRequestBean, or the cast throws.
        return executeBankCardList((BankCardListRequestBean) o);
    }

    @Override
    public void onAfter(Object o) {
        handleBankCardListResult((List<String>) o);
    }

    @Override
    public void onCancel(Object o) {
        dialog.dismiss();
    }

    @Override
    public void onTaskException(String taskName, String message, Throwable throwable) {
        dialog.dismiss();
        ToastUtil.show(activity, message);
    }
}
