/*
 * Submits a new password from ForgetPwdActivity and decides where the user goes next. The loading
 * dialog spans the request, which is the one given to the constructor, posted under "base"; the
 * first response string is parsed as a BaseRespondBean. On success the server message is shown and
 * the screen closes. For password type "00" the stored user info is also cleared and the login
 * screen opened.
 */
package com.brivavia.activity.user;

import android.content.Intent;

import com.brivavia.activity.LoginActivity;
import com.brivavia.bean.request.SetNewPwdRequestBean;
import com.brivavia.bean.response.BaseRespondBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.manager.SecurityManager;
import com.brivavia.plugin.LoadingDialog;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.util.PreferenceUtils;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.List;

class SetNewPwdTask extends FmAsyncTask {
    final ForgetPwdActivity activity;
    private final SetNewPwdRequestBean request;
    LoadingDialog dialog;

    public List<String> executeSetNewPwd (SetNewPwdRequestBean requestBean) throws Exception {
        return new SecurityManager(activity).postRequest("base", request, "01", String.class);
    }

    public void handleSetNewPwdResult(List<String> resultList) {
        dialog.dismiss();
        try {
            // 解析结果
            BaseRespondBean resultBean = JsonUtil.jsonToObject(resultList.get(0), BaseRespondBean.class)
                    .get(0);

            if ("00000".equals(resultBean.getRespCode())) {
                // 成功
                ToastUtil.show(activity.getApplicationContext(), resultBean.getRespMsg());
                // 类型为 00 时清除用户信息并返回登录界面
                if (activity.pwdType.equals("00")) {
                    // User info is cleared before the login screen starts, so login does not see
                    // the old stored values.
                    PreferenceUtils.clearUserInfo(activity);
                    activity.intent.setClass(activity, LoginActivity.class);
                    // With FLAG_ACTIVITY_CLEAR_TOP, if LoginActivity is already in the task, the
                    // activities above it are closed.
                    activity.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(activity.intent);
                }
                activity.finish();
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

    SetNewPwdTask(ForgetPwdActivity activity, SetNewPwdRequestBean requestBean) {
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
        return executeSetNewPwd((SetNewPwdRequestBean) o);
    }

    @Override
    public void onAfter(Object o) {
        handleSetNewPwdResult((List<String>)o);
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
}
