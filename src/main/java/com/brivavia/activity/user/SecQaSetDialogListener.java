/*
 * Handles a pick in the security question dialog: the chosen name is shown in place of the hint,
 * the matching code is stored on the owning task's activity, the dialog closes and the next button
 * is refreshed.
 */
package com.brivavia.activity.user;

import android.content.DialogInterface;
import android.view.View;

/**
 * Dialog监听类
 */
class SecQaSetDialogListener implements DialogInterface.OnClickListener {
	final SecQuestListTask owner;

	SecQaSetDialogListener(SecQuestListTask task) {
		this.owner = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		owner.activity.registQuestView.setText(owner.activity.questionNames[which]);
		owner.activity.registQuestView.setVisibility(View.VISIBLE);
		owner.activity.registHintView.setVisibility(View.GONE);
		// The same index reads questionNames and questionCodes, so both arrays must stay in the
		// same order.
		owner.activity.secQaCode = owner.activity.questionCodes[which];
		owner.activity.questionDialog.dismiss();
		owner.activity.updateNextButton();
	}
}
