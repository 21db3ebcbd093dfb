/*
 * Second step of password recovery, driven by the password_method extra. In mode 00 it shows the
 * SMS code row, requests a code for a validated phone number, starts a 60-second resend timer and,
 * on Next, has the base class verify the code; onVerifySuccess then opens the identity screen. In
 * mode 01 it hides the code row, and Next goes straight to the security-question screen with the
 * typed phone. sentPhone links request and check: Next only verifies when the code went to the
 * number still typed.
 */
package com.brivavia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.activity.user.SecIdActivity;
import com.brivavia.activity.user.SecQaCheckActivity;
import com.brivavia.bean.request.CheckVerCodeRequestBean;
import com.brivavia.bean.request.GetVerCodeRequestBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.plugin.ClearEditText;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.util.FormatUtils;
import com.torvatec.ifm.core.msg.json.BeanToMapUtil;

import java.util.HashMap;

/**
 * 忘记密码时：手机验证码验证页面
 * 
 */
public class ForgetPwdVerCodeActivity extends VerCodeActivityBase implements TextWatcher, View.OnClickListener,CompoundButton.OnCheckedChangeListener {

	/*返回按钮*/
	private RelativeLayout backLayout;
	/*页面title*/
	private TextView titleView;
	/*下一步按钮*/
	private Button nextButton;
	/*选择验证方式-手机还是密保*/
	private String passwordMethod;
	/*短信验证码行(验证码输入框和获取按钮)的布局*/
	private LinearLayout phoneLayout;
	// 输入的手机号码
	private String sentPhone = "";
	/* 按钮是否能被点击 */
	private boolean buttonEnabled = false;
	/**
	 * Reused for every outgoing navigation, so extras from an earlier tap stay on it.
	 */
	private Intent intent = new Intent();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd_ver_code);
		//倒计时60秒，一次为1000ms
		resendTimer = new ResendCountDownTimer(60000L, 1000L);
		// 顶部返回布局
		backLayout = (RelativeLayout) findViewById(R.id.rl_goback);
		// 页面title
		titleView = (TextView) findViewById(R.id.tv_topbar_title);
		titleView.setText(R.string.title_activity_forget_login_pwd);
		//手机号
		phoneInput = (ClearEditText) findViewById(R.id.et_phone_num);
		//验证码
		codeInput = (ClearEditText) findViewById(R.id.et_ver_code);
		//获取验证码
		getCodeButton = (TextView) findViewById(R.id.tv_get_ver_code);
		//下一步按钮
		nextButton = (Button) findViewById(R.id.bt_next);
		//短信验证码行的布局(手机号输入框不在其中)
		phoneLayout = (LinearLayout) findViewById(R.id.ll_phon_et);
		//下一步点击事件
		nextButton.setOnClickListener(this);
		//获取验证码
		getCodeButton.setOnClickListener(this);
		// 添加文字变化监听事件，输入框内容变化时，
		phoneInput.addTextChangedListener(this);
		codeInput.addTextChangedListener(this);
		//返回按钮
		backLayout.setOnClickListener(this);
		//获取从上个页面传过来的参数
		passwordMethod = getIntent().getStringExtra("password_method");
		// Only 01 and 00 change the code row; any other value leaves the layout as inflated, and
		// Next then does nothing in onClick or updateNextButton.
		System.out.println("传过来的值是什么东西："+passwordMethod);
		//判断忘记密码的方式：01-通过密保方式，00-通过短信验证码方式
		if(passwordMethod.equals("01")){
			//通过密保方式，不显示短信验证码行，手机号仍要输入
			phoneLayout.setVisibility(View.GONE);
		}else if(passwordMethod.equals("00")){
			//通过短信验证码来找回密码，显示短信验证码行
			phoneLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit of either field to keep Next enabled only while the required
		// fields hold text.
		updateNextButton();	
	}

	@Override
	public void onClick(View v) {
		//获取输入框里的数据
		String inputPhoneNumber = phoneInput.getText().toString().trim();
		// Both inputs are read and trimmed before the switch, so every branch sees the same
		// values.
		String inputCode = codeInput.getText().toString().trim();
		switch(v.getId()){
		case R.id.rl_goback:
			//关闭本页面
			finish();
			break;
		case R.id.tv_get_ver_code:
			//点击获取验证码，输入手机号为空
			if("".equals(inputPhoneNumber)){
				// Empty input is rejected first, then a bad format; only a number passing both is
				// stored in sentPhone, starts the countdown and is requested.
				ToastUtil.show(getApplicationContext(), ErrorMessages.getMessage("799993"));
			} else if (!FormatUtils.isMobileNumber(inputPhoneNumber)) {
				ToastUtil.show(getApplicationContext(), ErrorMessages.getMessage("799999"));
			} else {
				//记录发送验证码的手机号
				sentPhone = inputPhoneNumber;
				//开始计时
				resendTimer.start();

				//请求获取手机动态验证码
				GetVerCodeRequestBean bean = new GetVerCodeRequestBean();
				bean.setMoblNo(inputPhoneNumber);
				// Fixed flag and business code for the code request; the check request below keeps
				// the flag but uses another business code.
				bean.setOprFlag("02");
				bean.setBusCode("610086");
				bean.addBaseInfo();
				
				//调用基类进行请求
				HashMap<String, String> map = new HashMap<String, String>();
				try {
					// If conversion fails, the trace is printed and the map, possibly partial, is
					// still sent.
					BeanToMapUtil.beanToMap(bean, map);
				} catch (Exception e) {
					e.printStackTrace();
				}
				requestVerCode(this, map);
			}
			break;
		case R.id.bt_next:
			//判断忘记密码的方式--短信验证码方式进行的下一步
			if (passwordMethod.equals("00")) {
				// Checks run in order: a code was requested, both fields are filled, the number is
				// well formed, and it equals the number the code went to. Example: request a code
				// for one number, then edit the phone field, and Next shows message 799997 instead
				// of verifying.
				if("".equals(sentPhone)){
					ToastUtil.show(getApplicationContext(), ErrorMessages.getMessage("799998"));
				} else if("".equals(inputPhoneNumber) || "".equals(inputCode)){
					ToastUtil.show(getApplicationContext(), ErrorMessages.getMessage("799993"));
				} else {
					if (!FormatUtils.isMobileNumber(inputPhoneNumber)) {
						ToastUtil.show(getApplicationContext(), ErrorMessages.getMessage("799999"));
					} else {
						if(!sentPhone.equals(inputPhoneNumber)){
							ToastUtil.show(getApplicationContext(), ErrorMessages.getMessage("799997"));
						} else {
							//请求校验手机动态验证码
							CheckVerCodeRequestBean requestBean = new CheckVerCodeRequestBean();
							requestBean.setMoblNo(inputPhoneNumber);
							requestBean.setOprFlag("02");
							requestBean.setBusCode("610104");
							requestBean.setMsgVrfyCode(inputCode);
							requestBean.addBaseInfo();
							
							// Navigation on success is left to onVerifySuccess.
							verifyVerCode(this, requestBean);
							
						}
					}
				}
			}else if(passwordMethod.equals("01")){
				// Mode 01 skips the code and format checks; the typed phone is forwarded as moblNo
				// with oprFlag 2 and pwdTp 00.
				sentPhone = inputPhoneNumber;
				//跳转到密保问题回答的页面
				intent.setClass(ForgetPwdVerCodeActivity.this, SecQaCheckActivity.class);
				intent.putExtra("oprFlag", "2");
				intent.putExtra("pwdTp", "00");
				intent.putExtra("moblNo", sentPhone);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		updateNextButton();
	}
	/**
	 * 若输入框都有数据，则“下一步”按钮可以点击
	 */
	private void updateNextButton() {
		// buttonEnabled mirrors the button so that setEnabled runs only on a change. Mode 00 needs
		// both fields non-empty, and mode 01 only the phone. Lengths are of untrimmed text, so
		// spaces alone enable Next here but count as empty in onClick. Example: mode 00 with a
		// phone and an empty code keeps Next disabled; one code character enables it.
		if(passwordMethod.equals("00")){
			if (phoneInput.getText().toString().length() > 0
					&& codeInput.getText().toString().length() > 0 && !buttonEnabled) {
				buttonEnabled = true;
				nextButton.setEnabled(true);
			} else if ((phoneInput.getText().toString().length() == 0 ||
					codeInput.getText().toString().length() == 0) && buttonEnabled) {
				buttonEnabled = false;
				nextButton.setEnabled(false);
			}
		}else if(passwordMethod.equals("01")){
			if (phoneInput.getText().toString().length() > 0 && !buttonEnabled) {
				buttonEnabled = true;
				nextButton.setEnabled(true);
			} else if ((phoneInput.getText().toString().length() == 0) 
					 && buttonEnabled) {
				buttonEnabled = false;
				nextButton.setEnabled(false);
			}
		}
	}
	
	@Override
	protected void onVerifySuccess() {
		// Only the SMS flow continues here. The phone extra is the trimmed number the code was checked for.
		if(passwordMethod.equals("00")){
			intent.setClass(ForgetPwdVerCodeActivity.this, SecIdActivity.class);
			intent.putExtra("phone", phoneInput.getText().toString().trim());
			intent.putExtra("pwdTp", "00");
			startActivity(intent);
		}
	}

}
