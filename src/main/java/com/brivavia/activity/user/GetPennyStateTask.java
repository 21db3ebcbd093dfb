/*
 * Fetches the user's small password-free payment state and fills the pay settings screen with it.
 * onBeforeTask shows a loading dialog, onExecute posts the request kept since construction through
 * SecurityManager, and onAfter parses the first returned string. The result handler,
 * onTaskException and onCancel each dismiss the dialog. On success the state, the original amount
 * and the current amount are written onto PaySetActivity, where PennyConfirmListener later reads
 * currentAmt.
 */
package com.brivavia.activity.user;

import com.brivavia.bean.request.GetPennyStateRequestBean;
import com.brivavia.bean.response.GetPennyStateRespondBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.manager.SecurityManager;
import com.brivavia.plugin.LoadingDialog;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.util.FormatUtils;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.List;

class GetPennyStateTask extends FmAsyncTask {
    final PaySetActivity activity;
    private final GetPennyStateRequestBean request;
    LoadingDialog dialog;

    /**
     * Posts the request stored by the constructor under "others" and "01" and returns the response
     * as a list of strings.
     */
    public List<String> executeGetPennyState(GetPennyStateRequestBean getPennyStateRequestBean) throws Exception {
        return new SecurityManager(activity).postRequest("others", request, "01", String.class);
    }

    public void handlePennyStateResult(List<String> resultList) {
        dialog.dismiss();
        // Any failure here, such as an empty result list, unparsable JSON or a null isPenny value,
        // is caught and shown as the generic message for key 888887.
        try {
            // 解析结果
            GetPennyStateRespondBean resultBean = JsonUtil.jsonToObject(resultList.get(0), GetPennyStateRespondBean.class)
                    .get(0);

            if ("00000".equals(resultBean.getRespCode())) {
                // 成功 保存状态 显示金额
                activity.pennyState = resultBean.getIsPenny();
                // 根据返回结果更新小额免密界面
                if (resultBean.getIsPenny().equals("1")) {
                    activity.stateCheck.setChecked(true);
                    // originalAmt keeps the raw server value; only the text shown is converted by
                    // centsToYuan.
                    activity.originalAmt = resultBean.getPennyAmt();
                    activity.amtView.setText(FormatUtils.centsToYuan(activity.originalAmt) + "元/笔");

                }
                else {
                    activity.stateCheck.setChecked(false);
                    // When the feature is off the amount is cleared, but amtView keeps whatever
                    // text it already had.
                    activity.originalAmt = "";
                }
                // Both branches end with currentAmt equal to originalAmt.
                activity.currentAmt = activity.originalAmt;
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

    GetPennyStateTask(PaySetActivity activity, GetPennyStateRequestBean getPennyStateRequestBean) {
        this.activity = activity;
        this.request= getPennyStateRequestBean;
        dialog = new LoadingDialog(activity);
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
        return executeGetPennyState((GetPennyStateRequestBean) o);
    }

    @Override
    public void onAfter(Object o) {
        handlePennyStateResult((List<String>)o);
    }


    @Override
    public void onCancel(Object o) {
        dismissOnCancel((List<String>) o);
    }


    @Override
    public void onTaskException(String taskName, String message, Throwable throwable) {
        // The loading dialog is closed first, then the framework's message is shown as is.
        dialog.dismiss();
        ToastUtil.show(activity, message);
    }

    public void dismissOnCancel(List<String> resultList) {
        dialog.dismiss();
    }
}
