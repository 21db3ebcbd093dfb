/*
 * Sends the request through SecurityManager and turns the JSON reply into a call on the owning
 * CheckPennyStateService. onExecute does the network call, and onAfter and onCancel cast its
 * List<String> result for handleResponse or handleCancel. The loading dialog is shown in
 * onBeforeTask and dismissed on every way out: response, cancel and task exception.
 */
package com.brivavia.service;

import com.brivavia.bean.request.CheckPennyStateRequestBean;
import com.brivavia.bean.response.CheckPennyStateRespondBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.manager.SecurityManager;
import com.brivavia.plugin.LoadingDialog;
import com.brivavia.plugin.ToastUtil;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.List;

class CheckPennyStateTask extends FmAsyncTask {

    final CheckPennyStateService service;
    LoadingDialog loadingDialog;
    private final CheckPennyStateRequestBean requestBean;

    CheckPennyStateTask(CheckPennyStateService service, CheckPennyStateRequestBean requestBean) {
        this.service = service;
        this.requestBean = requestBean;
        // Created here on the service's context so that it already exists when onBeforeTask shows
        // it.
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
        return requestPennyState((CheckPennyStateRequestBean) param);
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
        // The error code goes straight into the toast, while the other failure paths show respMsg
        // or an ErrorMessages text.
        ToastUtil.show(service.context, errorCode);
    }

    // The argument is ignored; the bean given to the constructor is sent.
    public List<String> requestPennyState(CheckPennyStateRequestBean requestBean) throws Exception {

        return new SecurityManager(service.context).postRequest("others", this.requestBean, "01", String.class);
    }

    public void handleResponse(List<String> responseList) {

        loadingDialog.dismiss();
        try {
            // Only the first response string and the first parsed bean are used; an empty or null
            // list throws here and ends in the generic error toast below.
            List<?> checkPennyStateRespondBeanList = JsonUtil.jsonToObject(responseList.get(0), CheckPennyStateRespondBean.class);
            CheckPennyStateRespondBean checkPennyStateRespondBean = (CheckPennyStateRespondBean) checkPennyStateRespondBeanList.get(0);
            if ("00000".equals(checkPennyStateRespondBean.getRespCode())) {

                // Exactly "1" calls onPwdAuthRequired and any other value calls
                // onPwdAuthNotRequired; a null value throws into the catch, so neither hook runs.
                if (checkPennyStateRespondBean.getIsPwdAuth().equals("1")) {
                    service.onPwdAuthRequired();
                } else {
                    service.onPwdAuthNotRequired();
                }
            } else {
                // Any respCode other than "00000" skips both hooks and shows the server's respMsg
                // instead.
                ToastUtil.show(service.context.getApplicationContext(), checkPennyStateRespondBean.getRespMsg());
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
