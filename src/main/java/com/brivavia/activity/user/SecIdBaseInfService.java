/*
 * Receives user base info for the ID-based password reset screen and decides whether that screen
 * may submit. A known certificate number enables submitting and is stored as expectedId; a null
 * one disables it and shows a tip that the account has no real-name verification.
 */
package com.brivavia.activity.user;

import android.content.Context;

import com.brivavia.bean.response.UserBaseInfRespondBean;
import com.brivavia.service.UserBaseInfService;

class SecIdBaseInfService extends UserBaseInfService {
    final SecIdActivity activity;

    SecIdBaseInfService(SecIdActivity secIdActivity, Context context) {
        super(context);
        activity = secIdActivity;
    }

    @Override
    protected void onUserBaseInfReceived(UserBaseInfRespondBean respondBean) {
        // With a null or empty balance the method returns before canSubmit, expectedId or the tip
        // are touched.
        if (respondBean.getAcctBal() == null || respondBean.getAcctBal().equals("")) {
            return;
        }

        if (respondBean.getCertNo() != null){
            activity.canSubmit = true;
            activity.expectedId = respondBean.getCertNo();
            activity.idTipView.setText("");
        }
        else if (respondBean.getCertNo() == null) {
            activity.canSubmit = false;
            activity.idTipView.setText("该账号没有实名认证过无法用此方式重置密码");
        }
    }
}
