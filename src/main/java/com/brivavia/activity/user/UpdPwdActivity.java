/*
 * Changes the login or the pay password, chosen by the pwdTp extra ("00" for login, "01" for pay).
 * onCreate sets the title and hint and, for pay, a 6-character limit on the two new fields. The
 * text watcher turns next on only while all three fields hold text. onClick validates in a fixed
 * order and, on success, sends both passwords as MD5 hashes with the stored userId through
 * UpdPwdTask.
 */
package com.brivavia.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.activity.ActivityBase;
import com.brivavia.bean.request.UpdPwdRequestBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.plugin.ClearEditText;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.util.FormatUtils;
import com.brivavia.util.Md5Util;
import com.brivavia.util.PreferenceUtils;

import java.security.NoSuchAlgorithmException;

/**
 * 账号安全 页：修改登录密码、支付密码
 */

public class UpdPwdActivity extends ActivityBase implements TextWatcher, View.OnClickListener {

	private RelativeLayout backLayout;

	private TextView titleView;

	private TextView hintView;

	private ClearEditText oldPwdInput;

	private ClearEditText newPwdInput;

	private ClearEditText newPwdVerInput;

	private Button nextButton;

	Intent intent;

	/**
	 * Read once in onCreate; onClick treats "01" as pay and every other value as login.
	 */
	String pwdType;

	private boolean nextEnabled = false;

	/**
	 * 完成 <br/>
	 * 1.初始页面布局 <br/>
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upd_pwd);

		intent = getIntent();
		// The page must be started with pwdTp, because the equals calls below dereference it.
		pwdType = intent.getStringExtra("pwdTp");

		backLayout = (RelativeLayout) findViewById(R.id.rl_goback);

		titleView = (TextView) findViewById(R.id.tv_topbar_title);

		hintView = (TextView) findViewById(R.id.et_new_zhujie);
		oldPwdInput = (ClearEditText) findViewById(R.id.et_old_pwd);
		newPwdInput = (ClearEditText) findViewById(R.id.et_new_pwd);
		newPwdVerInput = (ClearEditText) findViewById(R.id.et_new_pwd_ver);
		nextButton = (Button) findViewById(R.id.bt_next);

		if(pwdType.equals("00")){ // 修改登陆密码
			titleView.setText(R.string.title_activity_upd_login_pwd);
			hintView.setText("登录密码为8-32字符,登录密码用于APP登录");
		} else if(pwdType.equals("01")) { // 修改支付密码
			titleView.setText(R.string.title_activity_upd_pay_pwd);
			// The filter caps length only, so digits are still checked in onClick; the
			// old-password field is not capped.
			InputFilter[] filters = { new InputFilter.LengthFilter(6) };
			newPwdInput.setFilters(filters); // 设置输入密码长度为6
			newPwdVerInput.setFilters(filters);
			hintView.setText("支付密码为6位数字,在民生卡支付时使用");
		} else {
			ToastUtil.show(getApplicationContext(),
					ErrorMessages.getMessage("799993"));
			// finish only schedules the close, so the listeners below are still attached.
			finish(); // 密码类型无效时关闭
		}

		nextButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		oldPwdInput.addTextChangedListener(this);
		newPwdInput.addTextChangedListener(this);
		newPwdVerInput.addTextChangedListener(this);
	}

	/**
	 * 校验输入的密码并提交密码修改<br/>
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_next:
			// All three values are trimmed before checking, so " 12345678 " counts as 8
			// characters.
			String oldPwd = oldPwdInput.getText().toString().trim();
			String newPwd = newPwdInput.getText().toString().trim();
			String newPwdVer = newPwdVerInput.getText().toString().trim();

			if ("".equals(oldPwd) || "".equals(newPwd) || "".equals(newPwdVer)) {// 完整度
				ToastUtil.show(getApplicationContext(),
						ErrorMessages.getMessage("799993"));
			} else if (!newPwd.equals(newPwdVer)) {
				// Checks stop at the first failure, in this order: empty field, mismatch, pay
				// format, login minimum, login maximum.
				ToastUtil.show(getApplicationContext(),
						ErrorMessages.getMessage("799994"));
			} else if(pwdType.equals("01") && 
					(!FormatUtils.isDigits(newPwd) || newPwd.length() != 6)) {
				// A pay password must be exactly 6 digits: "12a456" fails FormatUtils.isDigits and
				// "12345" fails the length, and both show this message.
				ToastUtil.show(getApplicationContext(),
						ErrorMessages.getMessage("799992"));
			} else if(!pwdType.equals("01") && newPwd.length() < 8) {
				// Any type other than "01" gets the login rule of 8 to 32 characters after
				// trimming; "abc1234", with 7, fails here.
				ToastUtil.show(getApplicationContext(),
						ErrorMessages.getMessage("799986"));
			} else if(!pwdType.equals("01") && newPwd.length() > 32) {
				// A 33-character password lands here, while one of exactly 32 passes.
				ToastUtil.show(getApplicationContext(),
						ErrorMessages.getMessage("799985"));
			} else {
				UpdPwdRequestBean updPwdAsk = new UpdPwdRequestBean();
				try {
					updPwdAsk.setUserId(PreferenceUtils.getString(UpdPwdActivity.this, "userId"));
					// The old and new values are both hashed with Md5Util.md5 before sending; the
					// confirmation copy is never sent.
					updPwdAsk.setOldPwd(Md5Util.md5(oldPwd));
					updPwdAsk.setNewPwd(Md5Util.md5(newPwd));
					updPwdAsk.setPwdTp(pwdType); // 密码类型（00.登录密码修改 01.支付密码修改）
					updPwdAsk.setBusCode("610091"); //密码修改
					updPwdAsk.addBaseInfo();// 添加基础信息
					submitUpdPwd(updPwdAsk);

				} catch (NoSuchAlgorithmException e) {
					// If the hash algorithm is unavailable, no request is sent and a message is
					// shown instead.
					ToastUtil.show(getApplicationContext(),
							ErrorMessages.getMessage("799995"));
					e.printStackTrace();
				}
			}
			break;
		case R.id.rl_goback:
			this.finish(); // 返回时关闭页面
			break;
		default:
			break;
		}
	}

	// 文本改变
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	// 文本改变
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	// 文本改变
	@Override
	public void afterTextChanged(Editable s) {
		// Lengths are untrimmed here, so spaces alone turn the button on, and onClick then trims
		// and rejects them. nextEnabled limits setEnabled to real changes of state.
		if (oldPwdInput.getText().toString().length() > 0 && newPwdInput.getText().toString().length() > 0
				&& newPwdVerInput.getText().toString().length() > 0 && !nextEnabled) {
			nextEnabled = true;
			nextButton.setEnabled(true);
		} else if ((oldPwdInput.getText().toString().length() == 0 || newPwdInput.getText().toString().length() == 0 || newPwdVerInput
				.getText().toString().length() == 0) && nextEnabled) {
			nextEnabled = false;
			nextButton.setEnabled(false);
		}
	}

	/**
	 * 密码修改
	 * @param updPwdAsk
	 */
	private void submitUpdPwd(UpdPwdRequestBean updPwdAsk) {
		// The request goes to the task's constructor; execute is given an empty array.
		new UpdPwdTask(this, updPwdAsk).execute(new UpdPwdRequestBean[0]);
	}

}
