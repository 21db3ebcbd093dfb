/*
 * Loads the security question assigned to the user and shows it on the check screen. The request
 * stored at construction is posted under "base"; a loading dialog is shown before and dismissed on
 * result, exception or cancel. On success the question code is kept on the activity and the
 * question text goes into questionView.
 */
package com.brivavia.activity.user;

import com.brivavia.bean.request.SecurityQuestGetRequestBean;
import com.brivavia.bean.response.SecurityQuestGetRespondBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.manager.SecurityManager;
import com.brivavia.plugin.LoadingDialog;
import com.brivavia.plugin.ToastUtil;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.List;

class SecQuestGetTask extends FmAsyncTask {
    final SecQaCheckActivity activity;
    private final SecurityQuestGetRequestBean request;
    LoadingDialog dialog;

    SecQuestGetTask(SecQaCheckActivity activity, SecurityQuestGetRequestBean requestBean) {
        this.activity = activity;
        this.request= requestBean;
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
        return executeSecQuestGet((SecurityQuestGetRequestBean) o);
    }

    @Override
    public void onAfter(Object o) {
        handleSecQuestGetResult((List<String>)o);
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
        dialog.dismiss();
    }

    public List<String> executeSecQuestGet (SecurityQuestGetRequestBean requestBean) throws Exception {
        // Posts under "base" with "01" and returns the raw strings that handleSecQuestGetResult
        // parses.
        return new SecurityManager(activity).postRequest("base", request, "01", String.class);
    }

    public void handleSecQuestGetResult(List<String> resultList) {
        dialog.dismiss();
        try {
            // 解析结果
            SecurityQuestGetRespondBean resultBean = JsonUtil.jsonToObject(resultList.get(0), SecurityQuestGetRespondBean.class)
                    .get(0);

            if ("00000".equals(resultBean.getRespCode())) {
                // 成功 填充数据
                activity.secQaCode=resultBean.getSecQaCd();
                activity.questionView.setText(resultBean.getSecQa());
            } else {
                // 响应码异常
                ToastUtil.show(activity.getApplicationContext(), resultBean.getRespMsg());
            }
        } catch (Exception e) {
            // An empty list or malformed JSON throws before any field is set, so the screen stays
            // as it was and the generic 888887 message appears.
            e.printStackTrace();
            // 处理异常
            ToastUtil.show(activity.getApplicationContext(),
                    ErrorMessages.getMessage("888887"));
        }
    }
}
