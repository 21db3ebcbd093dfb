/*
 * Lets the user choose how to recover a forgotten password. Both option rows open the same
 * verification screen and differ only in the password_method extra: 01 for the security-question
 * row and 00 for the SMS row. The back row closes the screen.
 */
package com.brivavia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavia.R;

public class ForgetPassword extends Activity implements View.OnClickListener{

	private RelativeLayout backLayout;
	/*页面title*/
	private TextView titleView;
	/*短信验证码*/
	private LinearLayout phoneOption;
	/*密保问题*/
	private LinearLayout securityOption;
	
	/**
	 * One Intent is reused for both choices; each tap overwrites the same extra key, so only the
	 * latest choice is sent.
	 */
	private Intent intent = new Intent();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		initViews();
	}
	/*页面控件初始化*/
	public void initViews(){
		//页面后退按钮
		backLayout = (RelativeLayout) findViewById(R.id.rl_goback);
		//页面title设置
		titleView = (TextView) findViewById(R.id.tv_topbar_title);
		titleView.setText(R.string.title_activity_forget_login_xuanzhe);
		//密保问题
		securityOption = (LinearLayout) findViewById(R.id.ll_password_xuanzhe_mibao);
		//手机短信验证码
		phoneOption = (LinearLayout) findViewById(R.id.ll_password_xuanzhe_phone);
		//添加点击事件
		backLayout.setOnClickListener(this);
		securityOption.setOnClickListener(this);
		phoneOption.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rl_goback:
			//关闭本页面
			finish();
			break;
		case R.id.ll_password_xuanzhe_mibao:
			//跳转到密保问题验证页面
			intent.setClass(ForgetPassword.this, ForgetPwdVerCodeActivity.class);
			// The verification screen compares this extra to 01 and 00 with equals, so the value
			// must match exactly.
			intent.putExtra("password_method", "01");
			startActivity(intent);
			break;
		case R.id.ll_password_xuanzhe_phone:
			//跳转到短信验证码验证页面
			intent.setClass(ForgetPassword.this, ForgetPwdVerCodeActivity.class);
			intent.putExtra("password_method", "00");
			startActivity(intent);
			break;
		}
	}
}
