/*
 * First registration step. The user enters a phone number, requests a verification code, ticks the
 * agreement box and submits the code. Requesting a code stores the number in requestedPhone and
 * starts the 60-second resend countdown from VerCodeActivityBase. Submitting checks that the same
 * number is still entered before calling verifyVerCode. When the onVerifySuccess hook runs, the
 * screen opens RegistLoginPwdActivity with that number as "moblNo". Next is enabled only while
 * both fields hold text and the box is checked.
 */
package com.brivavia.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.activity.app.WevieActivity;
import com.brivavia.bean.request.CheckVerCodeRequestBean;
import com.brivavia.bean.request.GetVerCodeRequestBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.plugin.ClearEditText;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.util.FormatUtils;
import com.torvatec.ifm.core.msg.json.BeanToMapUtil;

import java.util.HashMap;
import java.util.Map;

public class RegistVerCodeActivity extends VerCodeActivityBase implements
		TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/******************* 渲染控件 ***********************/
	private RelativeLayout gobackLayout;
	private TextView titleView;

	/******************* 表单控件 ***********************/
	private TextView agreementLink;
	private Button nextButton;

	private CheckBox agreeCheckBox;
	/**
	 * Empty until a code is requested for a valid number. Next uses it both to require a prior
	 * request and to reject a number edited afterwards.
	 */
	private String requestedPhone = "";
	private boolean isOKToNext = false;
	/**
	 * One Intent object serves the agreement link and onVerifySuccess; each use sets its target
	 * class before starting it.
	 */
	private Intent intent = new Intent();

	/**************************** 第一部分 ***************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_ver_code);

		// 60,000 ms in total with 1,000 ms ticks. It must exist before onDestroy, because the base
		// class cancels it there.
		resendTimer = new ResendCountDownTimer(60000, 1000);

		gobackLayout = (RelativeLayout) findViewById(R.id.rl_goback);
		titleView = (TextView) findViewById(R.id.tv_topbar_title);
		titleView.setText(R.string.title_activity_regist_ver_code);
		phoneInput = (ClearEditText) findViewById(R.id.et_regist_phone_num);
		codeInput = (ClearEditText) findViewById(R.id.et_regist_ver_code);
		getCodeButton = (TextView) findViewById(R.id.tv_regist_get_ver_code);
		agreementLink = (TextView) findViewById(R.id.tv_regist_customer_deal);
		agreeCheckBox = (CheckBox) findViewById(R.id.cb_regist_agree);
		nextButton = (Button) findViewById(R.id.bt_next);

		// 下划线
		agreementLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		// 响应事件
		nextButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		agreementLink.setOnClickListener(this);

		// 为编辑框注册监听器
		phoneInput.addTextChangedListener(this);
		codeInput.addTextChangedListener(this);
		// The checkbox shares updateNextButtonState with the text watchers, so ticking or
		// unticking it also updates the button.
		agreeCheckBox.setOnCheckedChangeListener(this);

		// 返回
		gobackLayout.setOnClickListener(this);

	}

	/**************************** 第二部分 ***************************************/

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		updateNextButtonState();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		updateNextButtonState();
	}

	private void updateNextButtonState() {
		// All three conditions must hold to enable, and losing any one disables. The isOKToNext
		// flag keeps setEnabled calls to real changes.
		if (phoneInput.getText().toString().length() > 0
				&& codeInput.getText().toString().length() > 0
				&& agreeCheckBox.isChecked() && !isOKToNext) {

			isOKToNext = true;
			nextButton.setEnabled(true);

		} else if ((phoneInput.getText().toString().length() == 0
				|| codeInput.getText().toString().length() == 0
				|| !agreeCheckBox.isChecked()) && isOKToNext) {

			isOKToNext = false;
			nextButton.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {

		String phoneNum = phoneInput.getText().toString().trim();
		String inputedVerCode = codeInput.getText().toString().trim();

		switch (v.getId()) {
		// 获取验证码
		case R.id.tv_regist_get_ver_code:

			// 验证手机
			if (!"".equals(phoneNum)) {

				if (FormatUtils.isMobileNumber(phoneNum)) {

					// Stored before the request goes out, so Next compares against the number a
					// code was last requested for.
					requestedPhone = phoneNum;

					// Starting the timer disables the get-code button and the phone field for the
					// countdown, as ResendCountDownTimer's onTick does.
					resendTimer.start();

					GetVerCodeRequestBean requestBean = new GetVerCodeRequestBean();

					requestBean.setMoblNo(phoneNum);
					requestBean.setOprFlag("00");
					requestBean.setBusCode("610086");
					requestBean.addBaseInfo();

					Map<String, String> requestMap = new HashMap<String, String>();
					try {
						// The bean is flattened into a string map because requestVerCode takes a
						// map, unlike verifyVerCode, which takes the bean itself.
						BeanToMapUtil.beanToMap(requestBean, requestMap);
					} catch (Exception e) {
						e.printStackTrace();
					}

					requestVerCode(this, requestMap);

				} else {

					ToastUtil.show(getApplicationContext(),
							ErrorMessages.getMessage("799999"));

				}

			} else {
				ToastUtil.show(getApplicationContext(),
						ErrorMessages.getMessage("799993"));
			}

			break;

		// 下一步
		case R.id.bt_next:

			// 验证正误

			if (!"".equals(requestedPhone)) {

				// Checks in order: a code was requested (799998), both fields filled (799993),
				// valid mobile format (799999), same number as requested (799997), agreement
				// checked (799996).
				if (!"".equals(phoneNum) && !"".equals(inputedVerCode)) {

					if (FormatUtils.isMobileNumber(phoneNum)) {

						if (requestedPhone.equals(phoneNum)) {

							if (agreeCheckBox.isChecked()) {

								CheckVerCodeRequestBean requestBean = new CheckVerCodeRequestBean();
								requestBean.setMoblNo(phoneNum);
								requestBean.setOprFlag("00");
								requestBean.setBusCode("610104");
								requestBean.setMsgVrfyCode(inputedVerCode);
								requestBean.addBaseInfo();

								// Verification runs through the base class; only its success hook
								// continues the flow.
								verifyVerCode(RegistVerCodeActivity.this,
										requestBean);

							} else {

								ToastUtil.show(getApplicationContext(),
										ErrorMessages.getMessage("799996"));

							}

						} else {

							ToastUtil.show(getApplicationContext(),
									ErrorMessages.getMessage("799997"));

						}

					} else {

						ToastUtil.show(getApplicationContext(),
								ErrorMessages.getMessage("799999"));
					}

				} else {

					ToastUtil.show(getApplicationContext(),
							ErrorMessages.getMessage("799993"));

				}

			} else {

				ToastUtil.show(getApplicationContext(),
						ErrorMessages.getMessage("799998"));

			}
			break;

		// 客户协议
		case R.id.tv_regist_customer_deal:

			intent.setClass(this, WevieActivity.class);
			intent.putExtra("url", "http://www.agreement-host.example/contract.html");
			startActivity(intent);
			break;

		// 返回
		case R.id.rl_goback:
			finish();
			break;

		}

	}

	@Override
	protected void onVerifySuccess() {

		// requestedPhone equals the verified number, since Next requires the entered number to
		// match it.
		intent.setClass(this, RegistLoginPwdActivity.class);
		intent.putExtra("moblNo", requestedPhone);
		startActivity(intent);
	}

}
