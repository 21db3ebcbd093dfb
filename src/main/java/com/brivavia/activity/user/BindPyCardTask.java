/*
 * Runs the bind request for BindPyCardActivity in the background: a loading dialog is shown
 * before, the request is posted during, and the reply is parsed after. On a success code it shows
 * the server message, records a marker in preferences and moves to HomeActivity, closing the bind
 * page. On any other code the server message is shown, and a parse failure shows a generic
 * message. Cancellation only closes the dialog, and a task exception closes it and toasts the
 * message.
 */
package com.brivavia.activity.user;

import android.content.Intent;

import com.brivavia.activity.HomeActivity;
import com.brivavia.bean.request.BindPyCardRequestBean;
import com.brivavia.bean.response.BaseRespondBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.manager.SecurityManager;
import com.brivavia.plugin.LoadingDialog;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.util.PreferenceUtils;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.List;

class BindPyCardTask extends FmAsyncTask {
    final BindPyCardActivity bindActivity;

    private final BindPyCardRequestBean bindBean;

    LoadingDialog loadingDialog;

    BindPyCardTask(BindPyCardActivity activity, BindPyCardRequestBean pyBindCardAsk) {
        super();
        bindActivity = activity;
        bindBean = pyBindCardAsk;
        loadingDialog = new LoadingDialog(bindActivity);
    }

    @Override
    public void onAfter(Object result) {
        handlePyBindResult((List<String>) result);
    }

    @Override
    public void onCancel(Object result) {
        dismissLoading((List<String>)result);
    }

    @Override
    public Object onExecute(Object param) throws Exception {
        return requestBindPyCard((BindPyCardRequestBean) param);
    }

    @Override
    public void onProgUpdate(Object result) {

    }

    @Override
    public void onBeforeTask() {
        loadingDialog.show();
    }

    /**
     * 请求绑定卡，提交构造时传入的请求
     *
     * @param pyBindCardAsk
     * @return
     * @throws Exception
     */
    public List<String> requestBindPyCard(BindPyCardRequestBean pyBindCardAsk)
            throws Exception {
        // The pyBindCardAsk parameter is ignored; the request posted is the bindBean given to the
        // constructor.
        return new SecurityManager(bindActivity).postRequest("others", bindBean, "01", String.class);
    }

    /**
     * 响应绑定卡
     * @param result
     */
    public void handlePyBindResult(List<String> result) {
        loadingDialog.dismiss();
        try {
            // Only the first string of the result and the first parsed bean are used; an empty
            // list or bad JSON reaches the catch below.
            BaseRespondBean baseResp = JsonUtil
                    .jsonToObject(result.get(0), BaseRespondBean.class).get(0);
            if ("00000".equals(baseResp.getRespCode())) { // 检验返回码是否成功
                // The server message is shown on success as well as on failure.
                ToastUtil.show(bindActivity.getApplicationContext(), baseResp.getRespMsg());
                // Stored under the key "app" before leaving the page.
                PreferenceUtils.putString(bindActivity.getApplicationContext(), "app", "绑定成功");// 记录绑定成功
                // Reuses the activity's own intent object, so any extras it already holds travel
                // on to HomeActivity.
                bindActivity.intent.setClass(bindActivity, HomeActivity.class);
                bindActivity.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);// 当Task堆栈中有指定的Activity实例，不创建Activity
                // 直接调用该实例的onNewIntent，不调用新实例onCreat方法，
                // 减少重复创建
                bindActivity.startActivity(bindActivity.intent);// 跳转首页
                bindActivity.finish();
            } else {
                ToastUtil.show(bindActivity.getApplicationContext(), baseResp.getRespMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(bindActivity.getApplicationContext(),
                    ErrorMessages.getMessage("888887"));
        }

    }

    @Override
    public void onTaskException(String code, String message, Throwable t) {
        loadingDialog.dismiss();
        ToastUtil.show(bindActivity, message);
    }

    public void dismissLoading(List<String> result) {
        loadingDialog.dismiss();
    }

}
