/*
 * Menu of account-security actions, each opening another page. The intent this page was started
 * with is kept and reused for every launch. Its own extras, such as isSetSecQue, travel on, and
 * extras added by one tap (oprFlag, moblNo, pwdTp) stay on it for later taps. Changing a password
 * opens UpdPwdActivity with pwdTp "00" for login or "01" for pay. A forgotten password first goes
 * through SecQaCheckActivity, identified by the stored mobile number.
 */
package com.brivavia.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.activity.ActivityBase;
import com.brivavia.error.ErrorMessages;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.util.PreferenceUtils;

/**
 * 账号安全 页：设置登录密码、支付密码、安全问题
 */

public class SecureSetActivity extends ActivityBase implements View.OnClickListener {

	private RelativeLayout backLayout;
	
	private TextView titleView;
	
	private LinearLayout updLoginPwdLayout;
	private LinearLayout forgetLoginPwdLayout;
	
	private LinearLayout updPayPwdLayout;
	private LinearLayout forgetPayPwdLayout;
	
	private LinearLayout setSecQuestLayout;
	
	private Intent intent;
	
	/**
	 * 完成 <br/>
	 * 1.初始页面布局 <br/>
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secure_set);
		
		backLayout = (RelativeLayout)findViewById(R.id.rl_goback);
		titleView = (TextView)findViewById(R.id.tv_topbar_title);
		titleView.setText(R.string.title_activity_secure_set);
		
		updLoginPwdLayout = (LinearLayout) findViewById(R.id.ll_upd_login_pwd); // 修改登陆密码
		forgetLoginPwdLayout = (LinearLayout) findViewById(R.id.ll_forget_login_pwd); // 忘记登陆密码
		updPayPwdLayout = (LinearLayout) findViewById(R.id.ll_upd_pay_pwd); // 修改支付密码
		forgetPayPwdLayout = (LinearLayout) findViewById(R.id.ll_forget_pay_pwd); // 忘记支付密码
		setSecQuestLayout = (LinearLayout)findViewById(R.id.ll_set_security_quest); // 设置安全问题
		
		backLayout.setOnClickListener(this);
		updLoginPwdLayout.setOnClickListener(this);
		forgetLoginPwdLayout.setOnClickListener(this);
		updPayPwdLayout.setOnClickListener(this);
		forgetPayPwdLayout.setOnClickListener(this);
		setSecQuestLayout.setOnClickListener(this);
		
		// Extras put on this object in onClick are added to this page's own intent, not to a copy.
		intent = getIntent();
	}
	
	/**
	 * 选择密码修改或密码忘记<br/>
	 * 设置安全问题：isSetSecQue 为 "1" 时进入设置页，否则提示<br/>
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.ll_upd_login_pwd: // 修改登陆密码
			// oprFlag and moblNo left by an earlier tap on a forget row are still on the intent
			// and also reach UpdPwdActivity.
			intent.setClass(SecureSetActivity.this, UpdPwdActivity.class);
			intent.putExtra("pwdTp", "00");// 修改登录密码
			startActivity(intent);
			break;
		case R.id.ll_forget_login_pwd: // 忘记登陆密码
			intent.setClass(SecureSetActivity.this, SecQaCheckActivity.class); // 安全问题校验
			intent.putExtra("oprFlag", "2"); // 按手机号获取安全问题
			// The number comes from preferences, not from the incoming extras.
			intent.putExtra("moblNo",PreferenceUtils.getString(SecureSetActivity.this, "moblNo"));
			intent.putExtra("pwdTp", "00");// 登录密码
			startActivity(intent);
			break;
		case R.id.ll_upd_pay_pwd: // 修改支付密码
			intent.setClass(SecureSetActivity.this, UpdPwdActivity.class);
			intent.putExtra("pwdTp", "01");// 修改支付密码
			startActivity(intent);
			break;
		case R.id.ll_forget_pay_pwd: // 忘记支付密码
			intent.setClass(SecureSetActivity.this, SecQaCheckActivity.class); // 安全问题校验
			intent.putExtra("oprFlag", "2"); // 按手机号获取安全问题
			intent.putExtra("moblNo",PreferenceUtils.getString(SecureSetActivity.this, "moblNo"));
			intent.putExtra("pwdTp", "01");// 支付密码
			startActivity(intent);
			break;
		case R.id.ll_set_security_quest: // 设置安全问题
			// The page must be started with isSetSecQue, because equals is called on it directly.
			if(intent.getStringExtra("isSetSecQue").equals("1")) {
				// The same intent is passed on, so SecQaSetActivity receives every extra gathered
				// so far, although it reads none of them.
				intent.setClass(SecureSetActivity.this, SecQaSetActivity.class);
				startActivity(intent);
			} else {
				ToastUtil.show(getApplicationContext(), ErrorMessages.getMessage("799991"));
			}
			break;
		case R.id.rl_goback:
			this.finish(); // 返回时关闭页面
			break;
		default:
			break;
		}
	}
	
}
