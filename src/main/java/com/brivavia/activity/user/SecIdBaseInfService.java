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
    protected void onUserBaseInfReceived(UserBaseInfRespondBean userbaseinfrespondbean) {
        // A null or empty balance returns early, so canSubmit and the tip text keep their earlier
        // values.
        if (userbaseinfrespondbean.getAcctBal() == null || userbaseinfrespondbean.getAcctBal().equals("")) {
            return;
        }

        // Submission is allowed only when a cert number is present. That number is kept as
        // expectedId.
        if (userbaseinfrespondbean.getCertNo() != null){
            activity.canSubmit = true;
            activity.expectedId = userbaseinfrespondbean.getCertNo();
            activity.idTipView.setText("");
        }
        else if (userbaseinfrespondbean.getCertNo() == null) {
            activity.canSubmit = false;
            activity.idTipView.setText("该账号没有实名认证过无法用此方式重置密码");
        }
    }
}
