/*
 * On confirm, reads the pay password from the activity's popup and, if it is not empty, builds a
 * set-state request from the switch position and hands it to the activity's savePennyState; an
 * empty password only shows the error for key 799993.
 */
package com.brivavia.activity.user;

import android.content.DialogInterface;

import com.brivavia.bean.request.SetPennyStateRequestBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.util.PreferenceUtils;

/**
 * 确认提交对话框动作
 *
 */
class PennyConfirmListener implements DialogInterface.OnClickListener {
    final PennyChangeDialog owner;

    PennyConfirmListener(PennyChangeDialog changeDialog) {
        owner = changeDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // enteredPayPwd briefly holds the typed pay password. It is always reset to "" at the end,
        // whatever the outcome.
        owner.activity.enteredPayPwd = owner.activity.passwordPopup.getPassword();
        // 判断输入的支付密码是否为空
        if (!owner.activity.enteredPayPwd.equals("")) {
            // 不管状态变更是开启还是关闭 都请求修改
            SetPennyStateRequestBean requestBean = new SetPennyStateRequestBean();
            requestBean.setBusCode("630010");
            requestBean.setUserId(PreferenceUtils.getString(owner.activity, "userId"));
            requestBean.setPayPwd(owner.activity.enteredPayPwd);
            // 开启
            if (owner.activity.stateCheck.isChecked()) {
                // Switch on sends operation flag "0" with currentAmt as the limit; switch off
                // sends flag "1" and no amount.
                requestBean.setOprFlag("0");
                requestBean.setPennyAmt(owner.activity.currentAmt);
            }
            // 关闭
            else {
                requestBean.setOprFlag("1");
            }
            // Called last, once user id, password, flag and amount are all set.
            requestBean.addBaseInfo();
            owner.activity.savePennyState(requestBean);
        } else {
            // 支付密码为空
            ToastUtil.show(owner.activity.getApplicationContext(), ErrorMessages
                    .getMessage("799993"));
        }
        // Dismissal and clearing run on both branches, so an empty password also closes the
        // dialog.
        dialog.dismiss();
        owner.activity.enteredPayPwd = "";
    }
}
