/*
 * Fetches the list of available security questions and presents them in a chooser dialog on
 * SecQaSetActivity. After the loading dialog and the post of the stored request under "others",
 * the first response string is parsed. On success, codes and names are copied into two arrays of
 * equal length on the activity, and the names become the dialog items handled by
 * SecQaSetDialogListener. The dialog is then sized to the full screen width and half its height.
 */
package com.brivavia.activity.user;

import android.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.brivavia.bean.request.SecurityQuestListRequestBean;
import com.brivavia.bean.response.SecurityQuestListRespondBean;
import com.brivavia.entity.SecurityQuest;
import com.brivavia.error.ErrorMessages;
import com.brivavia.manager.SecurityManager;
import com.brivavia.plugin.LoadingDialog;
import com.brivavia.plugin.ToastUtil;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.task.FmAsyncTask;

import java.util.ArrayList;
import java.util.List;

class SecQuestListTask extends FmAsyncTask {
    final SecQaSetActivity activity;
    private final SecurityQuestListRequestBean request;
    LoadingDialog dialog;

    SecQuestListTask(SecQaSetActivity activity, SecurityQuestListRequestBean securityQuestListRequestBean) {
        this.activity = activity;
        this.request= securityQuestListRequestBean;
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
        return executeSecQuestList((SecurityQuestListRequestBean) o);
    }

    @Override
    public void onAfter(Object o) {
        handleSecQuestListResult((List<String>)o);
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

    public List<String> executeSecQuestList (SecurityQuestListRequestBean securityQuestListRequestBean) throws Exception {
        return new SecurityManager(activity).postRequest("others", request, "01", String.class);
    }

    public void handleSecQuestListResult(List<String> resultList) {
        dialog.dismiss();
        try {
            // 解析结果
            SecurityQuestListRespondBean resultBean = JsonUtil.jsonToObject(resultList.get(0), SecurityQuestListRespondBean.class)
                    .get(0);

            if ("00000".equals(resultBean.getRespCode())) {
                // 成功 绑定选项并展示
                List<String> mQuestionCodes = new ArrayList<String>();
                List<String> mQuestionNames = new ArrayList<String>();
                // Codes and names are filled in the same loop, so index i in questionCodes always
                // pairs with index i in questionNames; an empty server list gives empty arrays and
                // a dialog with no items.
                for (int i = 0; i < resultBean.getSecQueList().size(); i++) {
                    SecurityQuest quest = resultBean.getSecQueList().get(i);
                    mQuestionCodes.add(quest.getSecQaCd());
                    mQuestionNames.add(quest.getSecQa());
                }

                // 保存问题编号和名称 以名称作为选项
                activity.questionCodes = mQuestionCodes.toArray(new String[mQuestionCodes.size()]);
                activity.questionNames = mQuestionNames.toArray(new String[mQuestionCodes.size()]);
                // Each successful response builds a new dialog and stores it on the activity,
                // replacing any earlier instance.
                activity.questionDialog =
                        new android.app.AlertDialog.Builder(activity)
                                .setItems(activity.questionNames, new SecQaSetDialogListener( this))
                                .create();
                // requestWindowFeature has to run before the dialog is shown, so the title is
                // removed before show.
                activity.questionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                activity.questionDialog.show();

                // 设置对话框的高度和宽度
                DisplayMetrics dm = new DisplayMetrics();
                // Reads the default display size in pixels to size the dialog window.
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;
                WindowManager.LayoutParams attributes =
                        activity.questionDialog.getWindow().getAttributes();
                attributes.width = screenWidth;
                // Evaluated left to right as (screenHeight * 1) / 2 with integer division, e.g.
                // 1920 gives 960 and 1919 gives 959.
                attributes.height = screenHeight * 1/2;
                activity.questionDialog.getWindow().setAttributes(attributes);
            } else {
                // 响应码异常
                ToastUtil.show(activity.getApplicationContext(), resultBean.getRespMsg());
            }
        } catch (Exception e) {
            // A null question list, an empty result list or bad JSON ends here, usually before any
            // dialog is built.
            e.printStackTrace();
            // 处理异常
            ToastUtil.show(activity.getApplicationContext(),
                    ErrorMessages.getMessage("888887"));
        }
    }
}
