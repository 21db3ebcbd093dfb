/*
 * Submits a mobile number change and, on success, stores the new number locally and closes the
 * change screen. A loading dialog is shown before the request, the request passed to the
 * constructor is posted through SecurityManager, and the dialog is dismissed on result, exception
 * or cancel. Only the first string of the response is parsed.
 */
package com.brivavia.activity.user;

import com.brivavia.bean.request.PhoneChangeRequestBean;
import com.brivavia.bean.response.BaseRespondBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.manager.SecurityManager;
import com.brivavia.plugin.LoadingDialog;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.util.FormatUtils;
import com.brivavia.util.PreferenceUtils;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.List;

class PhoneChangeTask extends FmAsyncTask {
    final PhoneChangeActivity activity;
    private final PhoneChangeRequestBean request;
    LoadingDialog dialog;

    PhoneChangeTask(PhoneChangeActivity activity, PhoneChangeRequestBean requestBean) {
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
        return executePhoneChange((PhoneChangeRequestBean) o);
    }

    @Override
    public void onAfter(Object o) {
        handlePhoneChangeResult((List<String>)o);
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

    public List<String> executePhoneChange (PhoneChangeRequestBean requestBean) throws Exception {
        // Posts the request kept from the constructor; the same object is read again on success
        // for the new number.
        return new SecurityManager(activity).postRequest("others", request, "01", String.class);
    }

    public void handlePhoneChangeResult(List<String> resultList) {
        dialog.dismiss();
        try {
            // 解析结果
            BaseRespondBean resultBean = JsonUtil.jsonToObject(resultList.get(0), BaseRespondBean.class)
                    .get(0);

            // Any response code other than 00000 leaves the preferences untouched and keeps the
            // screen open with the server message.
            if ("00000".equals(resultBean.getRespCode())) {
                // 成功：之后的请求、我的页和登录页的记住账号都用新手机号
                PreferenceUtils.putString(activity, "moblNo", request.getMoblNo());
                PreferenceUtils.putString(activity, "loginPhone", request.getMoblNo());
                // moNo holds the masked form produced by FormatUtils while moblNo and loginPhone
                // keep the full number; all three are written before finish.
                PreferenceUtils.putString(activity, "moNo", FormatUtils.maskMobileNumber(request.getMoblNo()));
                ToastUtil.show(activity.getApplicationContext(), resultBean.getRespMsg());
                activity.finish();
            } else {
                // 响应码异常
                ToastUtil.show(activity.getApplicationContext(), resultBean.getRespMsg());
            }
        } catch (Exception e) {
            // Parsing failures, including an empty result list, end here with the generic 888887
            // message and no preference change.
            e.printStackTrace();
            // 处理异常
            ToastUtil.show(activity.getApplicationContext(),
                    ErrorMessages.getMessage("888887"));
        }
    }
}
