/*
 * Applies a choice from the certificate-type dialog to BindPyCardActivity: the chosen label
 * replaces the hint, the dialog closes, and the next button is re-evaluated.
 */
package com.brivavia.activity.user;

import android.content.DialogInterface;
import android.view.View;

/**
 * 点击证件类型对话框触发事件处理
 */
class BindPyCardClickListener implements DialogInterface.OnClickListener {

	final BindPyCardActivity activity;

	BindPyCardClickListener(BindPyCardActivity bindPyCardActivity) {
		activity = bindPyCardActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the tapped row index and must stay within certTypes.
		activity.certTypeText.setText(activity.certTypes[which]); // 选择证件类型
		activity.certTypeText.setVisibility(View.VISIBLE); // 证件类型编辑展示
		activity.certTypeHintView.setVisibility(View.GONE);
		activity.certTypeDialog.dismiss(); // 关闭证件类型选择框

		activity.updateNextButton();
	}
}
