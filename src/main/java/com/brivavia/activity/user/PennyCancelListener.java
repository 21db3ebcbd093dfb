/*
 * Handles the cancel button of the change confirmation: the pay password held on PaySetActivity is
 * set to "" and the dialog dismissed without sending anything.
 */
package com.brivavia.activity.user;

import android.content.DialogInterface;

/**
 * 取消提交对话框动作
 *
 */
class PennyCancelListener implements DialogInterface.OnClickListener {
    final PennyChangeDialog owner;

    PennyCancelListener(PennyChangeDialog changeDialog) {
        owner = changeDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.enteredPayPwd = "";
        dialog.dismiss();
    }
}
