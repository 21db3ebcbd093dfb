/*
 * Verifies the user's security question answer and, on success, moves on to the screen carried in
 * the activity's intent. A loading dialog spans the request; the stored request is posted under
 * "base" through SecurityManager, and the first response string is parsed as a BaseRespondBean.
 * Failures show the server message or a generic one and keep the check screen open.
 */
package com.brivavia.activity.user;

import com.brivavia.bean.request.SecurityQuestCheckRequestBean;
import com.brivavia.bean.response.BaseRespondBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.manager.SecurityManager;
import com.brivavia.plugin.LoadingDialog;
import com.brivavia.plugin.ToastUtil;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.List;

class SecQuestCheckTask extends FmAsyncTask {
    final SecQaCheckActivity activity;
    private final SecurityQuestCheckRequestBean request;
    LoadingDialog dialog;

    SecQuestCheckTask(SecQaCheckActivity activity, SecurityQuestCheckRequestBean requestBean) {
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
        return executeSecQuestCheck((SecurityQuestCheckRequestBean) o);
    }

    @Override
    public void onAfter(Object o) {
        handleSecQuestCheckResult((List<String>)o);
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

    public List<String> executeSecQuestCheck (SecurityQuestCheckRequestBean requestBean) throws Exception {
        return new SecurityManager(activity).postRequest("base", request, "01", String.class);
    }

    public void handleSecQuestCheckResult(List<String> resultList) {
        dialog.dismiss();
        try {
            // 解析结果
            BaseRespondBean resultBean = JsonUtil.jsonToObject(resultList.get(0), BaseRespondBean.class)
                    .get(0);

            if ("00000".equals(resultBean.getRespCode())) {
                // 成功 oprFlag 为 2 时转到忘记密码界面
                if (activity.intent.getStringExtra("oprFlag").equals("2")) {
                    activity.intent.setClass(activity, ForgetPwdActivity.class);
                }
                activity.startActivity(activity.intent);
                // Finishing after starting removes this check screen, so going back skips it.
                activity.finish();
            } else {
                // 响应码异常
                ToastUtil.show(activity.getApplicationContext(), resultBean.getRespMsg());
            }
        } catch (Exception e) {
            // Covers empty results and parse errors as well as the missing extra case.
            e.printStackTrace();
            // 处理异常
            ToastUtil.show(activity.getApplicationContext(),
                    ErrorMessages.getMessage("888887"));
        }
    }
}
