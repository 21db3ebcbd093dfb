/*
 * Fetches the user's base information for a UserBaseInfService in the background and reacts to the
 * reply. The request goes through SecurityManager. On respCode "00000" a flag derived from
 * authStat is saved under the preference key "app" before the service hook runs, so the hook
 * already sees the new value. The loading dialog opens in onBeforeTask and closes on response,
 * cancel and task exception.
 */
package com.brivavia.service;

import com.brivavia.bean.request.UserBaseInfRequestBean;
import com.brivavia.bean.response.UserBaseInfRespondBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.manager.SecurityManager;
import com.brivavia.plugin.LoadingDialog;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.util.PreferenceUtils;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.List;

/**
 * 获取个人基本信息异步任务
 */
class UserBaseInfTask extends FmAsyncTask {

    final UserBaseInfService service;
    LoadingDialog loadingDialog;
    private final UserBaseInfRequestBean requestBean;

    UserBaseInfTask(UserBaseInfService service, UserBaseInfRequestBean requestBean) {
        this.service = service;
        this.requestBean = requestBean;
        loadingDialog = new LoadingDialog(service.context);
    }

    @Override
    public void onAfter(Object result) {

        handleResponse((List<String>) result);
    }


    @Override
    public void onCancel(Object result) {

        this.handleCancel((List<String>) result);
    }

    @Override
    public Object onExecute(Object param) throws Exception {
        return sendRequest((UserBaseInfRequestBean) param);
    }


    @Override
    public void onProgUpdate(Object progress) {

    }

    @Override
    public void onBeforeTask() {
        loadingDialog.show();
    }

    @Override
    public void onTaskException(String taskName, String errorCode, Throwable e) {
        loadingDialog.dismiss();
        ToastUtil.show(service.context, errorCode);
    }

    // The argument is ignored; the bean given to the constructor is sent.
    public List<String> sendRequest(UserBaseInfRequestBean requestBean) throws Exception {

        // Unlike the other tasks in this package, this one posts with "base" instead of "others".
        return new SecurityManager(service.context).postRequest("base", this.requestBean, "01", String.class);
    }

    public void handleResponse(List<String> responseList) {

        loadingDialog.dismiss();
        try {
            // Only the first response string and the first parsed bean are used; an empty or null
            // list throws and falls through to the generic error toast.
            List<?> userBaseInfRespondBeanList = JsonUtil.jsonToObject(responseList.get(0), UserBaseInfRespondBean.class);
            UserBaseInfRespondBean userBaseInfRespond = (UserBaseInfRespondBean) userBaseInfRespondBeanList.get(0);
            if ("00000".equals(userBaseInfRespond.getRespCode())) {
                String authStat = userBaseInfRespond.getAuthStat();
                //设置组件绑定标识
                if (authStat.equals("00")) {
                    PreferenceUtils.putString(this.service.context, "app", "绑定成功");
                } else {

                    PreferenceUtils.putString(this.service.context, "app", "");
                }
                // Reached only after the preference write; non-"00000" replies and parse errors
                // never call the hook.
                service.onUserBaseInfReceived(userBaseInfRespond);
            } else {
                ToastUtil.show(service.context.getApplicationContext(), userBaseInfRespond.getRespMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(service.context.getApplicationContext(), ErrorMessages.getMessage("888887"));
        }
    }

    public void handleCancel(List<String> responseList) {
        loadingDialog.dismiss();
    }
}
