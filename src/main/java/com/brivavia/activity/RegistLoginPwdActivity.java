/*
 * Collects the login password during registration. Next is enabled only while both fields hold
 * text. On click, the trimmed password and its confirmation must match and be 8 to 32 characters
 * long. On success the screen forwards to RegistPayPwdActivity on the intent it was started with,
 * adding the plain password as "spasswd" and its MD5 hash as "loginPwd".
 */
package com.brivavia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.error.ErrorMessages;
import com.brivavia.plugin.ClearEditText;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.util.Md5Util;

/**
 * 注册：设置登录密码页面
 */
public class RegistLoginPwdActivity extends ActivityBase implements
		TextWatcher, View.OnClickListener {

	/******************* 渲染控件 ***********************/
	private RelativeLayout gobackLayout;
	private TextView titleView;

	/******************* 表单控件 ***********************/
	private ClearEditText pwdInput;
	private ClearEditText pwdConfirmInput;
	private Button nextButton;

	/******************* 逻辑控件 ***********************/
	private boolean isOKToNext = false;

	/**************************** 第一部分 ***************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_regist_login_pwd);

		gobackLayout = (RelativeLayout) findViewById(R.id.rl_goback);
		titleView = (TextView) findViewById(R.id.tv_topbar_title);
		titleView.setText(R.string.title_activity_regist_login_pwd);

		nextButton = (Button) findViewById(R.id.bt_next);

		pwdInput = (ClearEditText) findViewById(R.id.et_regist_pwd);
		pwdConfirmInput = (ClearEditText) findViewById(R.id.et_regist_pwd_ver);

		nextButton.setOnClickListener(this);
		gobackLayout.setOnClickListener(this);

		// 为编辑框注册监听器
		pwdInput.addTextChangedListener(this);
		pwdConfirmInput.addTextChangedListener(this);

		// 接收上一个Activity传来的数据
		intent = getIntent();

	}

	/**************************** 第二部分 ***************************************/

	private Intent intent;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rl_goback:
			finish();
			break;
		case R.id.bt_next:
			// 校验数据
			String password = pwdInput.getText().toString().trim();
			String confirmPassword = pwdConfirmInput.getText().toString().trim();
			// Checks run in this order and stop at the first failure: both non-empty, equal, at
			// least 8, at most 32. For example, a matching 7-character pair shows 799986 and a
			// 33-character pair shows 799985.
			if (!"".equals(password) && !"".equals(confirmPassword)) {

				if (confirmPassword.equals(password)) {

					if (password.length() >= 8) {

						if (password.length() <= 32) {
							// The next screen compares the pay password against this plain value.
							intent.putExtra("spasswd", password);

							// setClass retargets the intent captured from getIntent in onCreate,
							// so the "moblNo" extra put there by the verification screen travels
							// on unchanged.
							intent.setClass(RegistLoginPwdActivity.this, RegistPayPwdActivity.class);

							try {
								// The hash, not the plain text, is what the next screen submits as
								// the login password.
								intent.putExtra("loginPwd", Md5Util.md5(password));
							} catch (Exception e) {
								ToastUtil.show(getApplicationContext(),
										ErrorMessages.getMessage("799995"));
								logger.error(ErrorMessages.getMessage("799995"));
								e.printStackTrace();
							}

							startActivity(intent);
						} else {
							ToastUtil.show(getApplicationContext(),
									ErrorMessages.getMessage("799985"));
						}
					} else {
						ToastUtil.show(getApplicationContext(),
								ErrorMessages.getMessage("799986"));
					}

				} else {

					ToastUtil.show(getApplicationContext(),
							ErrorMessages.getMessage("799994"));

				}

			} else {

				ToastUtil.show(getApplicationContext(),
						ErrorMessages.getMessage("799993"));

			}
			break;
		default:
			break;

		}

	}

	/**************************** 第三部分 ***************************************/

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {

		// The isOKToNext flag limits setEnabled calls to real changes between "both filled" and
		// "not both filled".
		if (pwdInput.getText().toString().length() > 0
				&& pwdConfirmInput.getText().toString().length() > 0
				&& !isOKToNext) {

			isOKToNext = true;
			nextButton.setEnabled(true);

		} else if ((pwdInput.getText().toString().length() == 0
				|| pwdConfirmInput.getText().toString().length() == 0)
				&& isOKToNext) {

			isOKToNext = false;
			nextButton.setEnabled(false);
		}
	}
}
