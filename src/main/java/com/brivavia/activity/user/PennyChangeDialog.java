/*
 * Confirmation dialog for changing the password-free payment setting on PaySetActivity. It builds
 * an AlertDialog whose confirm and cancel listeners reach the activity through this object's
 * activity field, and closing it finishes the activity.
 */
package com.brivavia.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.brivavia.R;
import com.brivavia.plugin.BaseConfirmDialog;

class PennyChangeDialog extends BaseConfirmDialog {
    final PaySetActivity activity;

    PennyChangeDialog(PaySetActivity activity, Context context, Activity parentActivity) {
        super(context, parentActivity);
        this.activity = activity;
    }

    @Override
    protected void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                activity);
        builder.setMessage(R.string.hint_change_sure);
        builder.setPositiveButton(R.string.text_confirm,
                new PennyConfirmListener(this));
        builder.setNegativeButton(R.string.text_cancle,
                new PennyCancelListener(this));
        builder.create().show();
    }

    @Override
    protected void onClose() {
        // Closing ends the pay settings screen itself, not just this dialog.
        activity.finish();
    }
}
