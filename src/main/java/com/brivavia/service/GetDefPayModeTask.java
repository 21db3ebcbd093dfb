/*
 * Fetches the default pay mode for a PayModeSelector in the background. The request goes out
 * through SecurityManager, the first JSON reply is parsed into a GetDefPayModeRespondBean, and a
 * usable mode is handed to selector.applyDefPayMode. The selector's context feeds the loading
 * dialog, the request and every toast. The dialog shows in onBeforeTask and is dismissed on
 * response, cancel and task exception.
 */
package com.brivavia.service;

import com.brivavia.bean.request.GetDefPayModeRequestBean;
import com.brivavia.bean.response.GetDefPayModeRespondBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.manager.SecurityManager;
import com.brivavia.plugin.LoadingDialog;
import com.brivavia.plugin.ToastUtil;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.List;

/**
 * 获取默认支付方式异步任务
 */
class GetDefPayModeTask extends FmAsyncTask {

    final PayModeSelector selector;
    LoadingDialog loadingDialog;
    private final GetDefPayModeRequestBean requestBean;

    GetDefPayModeTask(PayModeSelector selector, GetDefPayModeRequestBean requestBean) {
        this.selector = selector;
        this.requestBean = requestBean;
        loadingDialog = new LoadingDialog(selector.context);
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
        return sendRequest((GetDefPayModeRequestBean) param);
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
        ToastUtil.show(selector.context, errorCode);
    }

    // The argument is ignored; the bean given to the constructor is sent.
    public List<String> sendRequest(GetDefPayModeRequestBean requestBean) throws Exception {

        return new SecurityManager(selector.context).postRequest("others", this.requestBean, "01", String.class);
    }

    public void handleResponse(List<String> responseList) {

        loadingDialog.dismiss();
        try {
            // A null or empty response list throws here, which lands in the catch and its generic
            // message.
            List<?> getDefPayModeRespondBeanList = JsonUtil.jsonToObject(responseList.get(0), GetDefPayModeRespondBean.class);
            GetDefPayModeRespondBean defPayMode = (GetDefPayModeRespondBean) getDefPayModeRespondBeanList.get(0);
            if ("00000".equals(defPayMode.getRespCode())) {

                // A null or empty mode is skipped silently, so applyDefPayMode never receives null
                // from this path, and the selector's icons and stored mode stay as they were.
                if (defPayMode.getDefaultPayMode() != null && !defPayMode.getDefaultPayMode().equals("")) {
                    selector.applyDefPayMode(defPayMode);
                }
            } else {
                // A respCode other than "00000" shows the server's respMsg and changes nothing on
                // the selector.
                ToastUtil.show(selector.context.getApplicationContext(), defPayMode.getRespMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(selector.context.getApplicationContext(), ErrorMessages.getMessage("888887"));
        }
    }

    public void handleCancel(List<String> responseList) {
        loadingDialog.dismiss();
    }
}
