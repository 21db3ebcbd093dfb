/*
 * Sends the password-free payment change built by PennyConfirmListener and closes the pay settings
 * screen when the server accepts it. A loading dialog is shown before the request and dismissed on
 * result, exception or cancel; the stored request is posted under "others" and only the first
 * response string is read.
 */
package com.brivavia.activity.user;

import com.brivavia.bean.request.SetPennyStateRequestBean;
import com.brivavia.bean.response.BaseRespondBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.manager.SecurityManager;
import com.brivavia.plugin.LoadingDialog;
import com.brivavia.plugin.ToastUtil;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.List;

class SetPennyStateTask extends FmAsyncTask {
    final PaySetActivity activity;
    private final SetPennyStateRequestBean request;
    LoadingDialog dialog;

    public List<String> executeSetPennyState(SetPennyStateRequestBean setPennyStateRequestBean) throws Exception {
        return new SecurityManager(activity).postRequest("others", request, "01", String.class);
    }

    public void handleSetPennyStateResult(List<String> resultList) {
        dialog.dismiss();
        try {
            // 解析结果
            BaseRespondBean resultBean = JsonUtil.jsonToObject(resultList.get(0), BaseRespondBean.class)
                    .get(0);

            // Both outcomes show the server's respMsg; only 00000 also finishes PaySetActivity, so
            // on rejection the screen stays as it was and the user can try again.
            if ("00000".equals(resultBean.getRespCode())) {
                // 成功
                ToastUtil.show(activity.getApplicationContext(), resultBean.getRespMsg());
                activity.finish();
            } else {
                // 响应码异常
                ToastUtil.show(activity.getApplicationContext(), resultBean.getRespMsg());
            }
        } catch (Exception e) {
            // Empty or unparsable responses show the generic 888887 message and leave the screen
            // open.
            e.printStackTrace();
            // 处理异常
            ToastUtil.show(activity.getApplicationContext(),
                    ErrorMessages.getMessage("888887"));
        }
    }

    SetPennyStateTask(PaySetActivity activity, SetPennyStateRequestBean setPennyStateRequestBean) {
        this.activity = activity;
        this.request= setPennyStateRequestBean;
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
        return executeSetPennyState((SetPennyStateRequestBean) o);
    }

    @Override
    public void onAfter(Object o) {
        handleSetPennyStateResult((List<String>)o);
    }


    @Override
    public void onCancel(Object o) {
        dismissOnCancel((List<String>) o);
    }


    @Override
    public void onTaskException(String taskName, String message, Throwable throwable) {
        // The framework's message is shown with the activity as context, while the result path
        // uses the application context.
        dialog.dismiss();
        ToastUtil.show(activity, message);
    }

    public void dismissOnCancel(List<String> resultList) {
        dialog.dismiss();
    }
}
