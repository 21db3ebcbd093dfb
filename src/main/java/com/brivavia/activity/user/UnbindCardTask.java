/*
 * Unbinds the bank card chosen on CardManageActivity and reloads the card list when the server
 * confirms it. A loading dialog is shown for the length of the task, which posts the request given
 * to its constructor under "others" and parses the first response string as a BaseRespondBean.
 */
package com.brivavia.activity.user;

import com.brivavia.bean.request.UnbindCardRequestBean;
import com.brivavia.bean.response.BaseRespondBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.manager.SecurityManager;
import com.brivavia.plugin.LoadingDialog;
import com.brivavia.plugin.ToastUtil;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.List;

class UnbindCardTask extends FmAsyncTask {
    final CardManageActivity activity;
    private final UnbindCardRequestBean request;
    LoadingDialog dialog;

    public List<String> executeUnbind(UnbindCardRequestBean unbindCardRequestBean) throws Exception {
        return new SecurityManager(activity).postRequest("others", request, "01", String.class);
    }

    public void handleUnbindResult(List<String> resultList) {
        dialog.dismiss();
        try {
            // 解析结果
            BaseRespondBean resultBean = JsonUtil.jsonToObject(resultList.get(0), BaseRespondBean.class)
                    .get(0);

            // On success no message is shown; the list is fetched again through loadBankCards so
            // the removed card disappears. Any other code shows the server message and leaves the
            // list as it is.
            if ("00000".equals(resultBean.getRespCode())) {
                // 成功  刷新银行卡列表
                activity.loadBankCards();
            } else {
                // 响应码异常
                ToastUtil.show(activity.getApplicationContext(), resultBean.getRespMsg());
            }
        } catch (Exception e) {
            // An empty result list or invalid JSON is reported with the generic 888887 message.
            e.printStackTrace();
            // 处理异常
            ToastUtil.show(activity.getApplicationContext(),
                    ErrorMessages.getMessage("888887"));
        }
    }

    UnbindCardTask(CardManageActivity activity, UnbindCardRequestBean unbindCardRequestBean) {
        this.activity = activity;
        this.request= unbindCardRequestBean;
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
        return executeUnbind((UnbindCardRequestBean)o);
    }

    @Override
    public void onAfter(Object o) {
        handleUnbindResult((List<String>)o);
    }


    @Override
    public void onCancel(Object o) {
        dismissOnCancel((List<String>) o);
    }


    @Override
    public void onTaskException(String taskName, String message, Throwable throwable) {
        dialog.dismiss();
        ToastUtil.show(activity, message);
    }

    public void dismissOnCancel(List<String> resultList) {
        // Cancelling only dismisses the dialog; the card list is not reloaded.
        dialog.dismiss();
    }
}
