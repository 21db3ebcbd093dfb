/*
 * Shared base for screens that send and check verification codes. Subclasses assign phoneInput,
 * codeInput, getCodeButton and resendTimer. requestVerCode and verifyVerCode each create a new
 * task, pass it this activity, and call execute. onVerifySuccess is an empty hook for subclasses
 * to override.
 */
package com.brivavia.activity;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.bean.request.CheckVerCodeRequestBean;
import com.brivavia.plugin.ClearEditText;

import java.util.Map;

public class VerCodeActivityBase extends ActivityBase {

	/******************* 输入控件 ***********************/
	protected ClearEditText phoneInput;
	protected ClearEditText codeInput;
	protected TextView getCodeButton;

	/******************* 逻辑控件 ***********************/
	protected ResendCountDownTimer resendTimer;

	protected void requestVerCode(Context context, Map<String, String> map) {

		new VerCodeSendTask(this, context, map).execute();

	}

	protected void verifyVerCode(Context context,
			CheckVerCodeRequestBean requestBean) {

		new VerCodeCheckTask(this, context, requestBean).execute();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels unconditionally, so subclasses must create resendTimer in onCreate.
		resendTimer.cancel();
	}

	public class ResendCountDownTimer extends CountDownTimer {

		public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getCodeButton.setTextColor(getResources().getColor(
					R.color.blue_main));
			getCodeButton.setEnabled(true);
			getCodeButton.setText(R.string.text_reget_ver_code);
			phoneInput.setTextColor(getResources().getColor(
					R.color.norm_text_black));
			// At the end of the countdown the phone field and the button are re-enabled, so a new
			// code can be requested, possibly for another number.
			phoneInput.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getCodeButton.setTextColor(getResources().getColor(
					R.color.norm_text_gray_light));
			getCodeButton.setEnabled(false);
			// Shows whole seconds left by integer division; 42,500 ms left displays "42".
			getCodeButton.setText("" + millisUntilFinished / 1000);
			phoneInput.setTextColor(getResources().getColor(
					R.color.norm_text_gray_light));
			phoneInput.setEnabled(false);
		}
	}

	protected void onVerifySuccess() {
	}

}
