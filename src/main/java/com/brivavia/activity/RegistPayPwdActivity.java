/*
 * Final registration step: collects a six-digit pay password, checks it, and submits a
 * RegistRequestBean through RegistPayPwdTask. The mobile number and the hashed login password come
 * from extras the previous two screens placed on the intent. The plain login password from
 * "spasswd" is used to reject a pay password equal to it. Next follows the same both-fields-filled
 * toggle as the other registration screens.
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
import com.brivavia.bean.request.RegistRequestBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.plugin.ClearEditText;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.util.FormatUtils;
import com.brivavia.util.Md5Util;

import java.security.NoSuchAlgorithmException;

/**
 * 注册：设置支付密码页面
 */
public class RegistPayPwdActivity extends ActivityBase implements
		TextWatcher, View.OnClickListener {

	/******************* 渲染控件 ***********************/
	private RelativeLayout gobackLayout;
	private TextView titleView;

	/******************* 表单控件 ***********************/
	private ClearEditText payPwdInput;
	private ClearEditText confirmPayPwdInput;
	private Button nextButton;

	private boolean isOKToNext = false;
	/**
	 * Holds the "spasswd" extra, the plain trimmed login password, not the hashed "loginPwd"
	 * extra.
	 */
	private String loginPwd;

	/**************************** 第一部分 ***************************************/
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_regist_pay_pwd);

		gobackLayout = (RelativeLayout) findViewById(R.id.rl_goback);
		titleView = (TextView) findViewById(R.id.tv_topbar_title);
		titleView.setText(R.string.title_activity_regist_pay_pwd);
		nextButton = (Button) findViewById(R.id.bt_next);
		payPwdInput = (ClearEditText) findViewById(R.id.et_regist_pwd);
		confirmPayPwdInput = (ClearEditText) findViewById(R.id.et_regist_pwd_ver);
		loginPwd = getIntent().getStringExtra("spasswd");
		nextButton.setOnClickListener(this);
		gobackLayout.setOnClickListener(this);
		payPwdInput.addTextChangedListener(this);
		confirmPayPwdInput.addTextChangedListener(this);
		// Same intent as read above; its "moblNo" and "loginPwd" extras are read only when the
		// request is built.
		intent = getIntent();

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

		if (payPwdInput.getText().toString().length() > 0
				&& confirmPayPwdInput.getText().toString().length() > 0
				&& !isOKToNext) {

			isOKToNext = true;
			nextButton.setEnabled(true);

		} else if ((payPwdInput.getText().toString().length() == 0
				|| confirmPayPwdInput.getText().toString().length() == 0)
				&& isOKToNext) {

			isOKToNext = false;
			nextButton.setEnabled(false);
		}
	}

	/**************************** 第三部分 ***************************************/

	@Override
	public void onClick(View v) {
		
		// Both fields are read on every click, including the back button, where they go unused.
		String payPwd = payPwdInput.getText().toString().trim();
		String confirmPayPwd = confirmPayPwdInput.getText().toString().trim();
		
		switch (v.getId()) {

		case R.id.bt_next:

			// 校验数据

			if (!"".equals(payPwd) && !"".equals(confirmPayPwd)) {

				// Requires exactly six characters, all digits per FormatUtils.isDigits. "12345"
				// and "12a456" both show 799992 before the confirmation is compared.
				if (payPwd.length() == 6 && FormatUtils.isDigits(payPwd)) {

					if (confirmPayPwd.equals(payPwd)) {
						
						// A pay password equal to the plain login password is rejected with 799987
						// before any request is built.
						if(!confirmPayPwd.equals(loginPwd)){
						
						// 提交注册
						RegistRequestBean requestBean = new RegistRequestBean();
						requestBean.setMoblNo(intent.getStringExtra("moblNo"));
						requestBean.setLoginPwd(intent.getStringExtra("loginPwd"));
						try {
							// Only NoSuchAlgorithmException is caught here.
							requestBean.setPayPwd(Md5Util.md5(payPwd));
						} catch (NoSuchAlgorithmException e) {
							ToastUtil.show(getApplicationContext(),
									ErrorMessages.getMessage("799995"));
							e.printStackTrace();
						} 
						requestBean.setOprFlag("1");
						requestBean.setBusCode("620040");
						requestBean.addBaseInfo();
							// A second check on hashed forms: the MD5 login password from the
							// intent against the MD5 pay password. A match shows the same 799987
							// message, and nothing is submitted.
							if(requestBean.getLoginPwd().equals(requestBean.getPayPwd()))
							{
								ToastUtil.show(getApplicationContext(),ErrorMessages.getMessage("799987"));
								
							}
							else
							{
							// Reached only when every check above has passed.
							submitRegistration(requestBean);
							}

						} else {

							ToastUtil.show(getApplicationContext(),
									ErrorMessages.getMessage("799987"));

						}

					} else {

						ToastUtil.show(getApplicationContext(),
								ErrorMessages.getMessage("799994"));

					}

				} else {

					ToastUtil.show(getApplicationContext(),
							ErrorMessages.getMessage("799992"));

				}

			} else {

				ToastUtil.show(getApplicationContext(),
						ErrorMessages.getMessage("799993"));

			}

			break;

		case R.id.rl_goback:
			finish();
			break;

		default:
			break;

		}

	}

	/**************************** 第四部分 ***************************************/

	private void submitRegistration(RegistRequestBean requestBean) {

		// Each submission creates a new RegistPayPwdTask and calls execute on it.
		new RegistPayPwdTask(this, requestBean).execute();

	}

}
