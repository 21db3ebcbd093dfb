/*
 * Checks the user's answer to their security question. onCreate builds a fetch request whose
 * identity depends on the oprFlag extra and starts it at once. secQaCode starts empty and this
 * class never assigns it; while it is empty the next button stays off and onClick refuses the
 * check. On submit, the answer is sent with the same identity rule that the fetch used.
 */
package com.brivavia.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.activity.ActivityBase;
import com.brivavia.bean.request.SecurityQuestCheckRequestBean;
import com.brivavia.bean.request.SecurityQuestGetRequestBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.plugin.ClearEditText;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.util.PreferenceUtils;

/**
 * 安全问题校验页面：获取安全问题并校验输入的答案
 */
public class SecQaCheckActivity extends ActivityBase implements TextWatcher, View.OnClickListener {

	private RelativeLayout backLayout;

	private TextView titleView;

	TextView questionView;

	private ClearEditText answerInput;

	private Button nextButton;

	/**
	 * Kept from getIntent so onClick can read moblNo and oprFlag again when it submits.
	 */
	Intent intent;

	String secQaCode = "";

	/**
	 * Mirrors the button's enabled state so setEnabled runs only when that state changes.
	 */
	private boolean nextEnabled = false;

	private String oprFlag = "";

	/**
	 * 处理：<br/>
	 * 1.初始化页面控件<br/>
	 * 2.初始化安全问题<br/>
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sec_qa_check); // 引入布局

		backLayout = (RelativeLayout) findViewById(R.id.rl_goback); // 关联  返回

		titleView = (TextView) findViewById(R.id.tv_topbar_title); // 关联  页标题
		titleView.setText(R.string.title_activity_sec_qa_check);

		nextButton = (Button) findViewById(R.id.bt_next); // 下一步
		questionView = (TextView) findViewById(R.id.tv_security_quest); // 安全问题
		answerInput = (ClearEditText) findViewById(R.id.et_security_answer); // 安全问题答案

		nextButton.setOnClickListener(this); // 按钮点击
		backLayout.setOnClickListener(this); // 关联  返回点击
		answerInput.addTextChangedListener(this); // 关联  安全问题答案文本输入改变

		intent = getIntent();
		// The page must be started with this extra, because the equals calls below and in onClick
		// dereference it.
		oprFlag = intent.getStringExtra("oprFlag"); // 获取操作标识
		SecurityQuestGetRequestBean secQsGetAsk = new SecurityQuestGetRequestBean(); // 创建获取安全问题请求
		// Flag "2" identifies the user by the moblNo extra, and "1" or "3" by the stored userId;
		// any other flag sets neither and sends the flag alone.
		if (oprFlag.equals("2")) {
			secQsGetAsk.setMoblNo(intent.getStringExtra("moblNo"));
		} else if (oprFlag.equals("1") || oprFlag.equals("3")) {
			secQsGetAsk.setUserId(PreferenceUtils.getString(this, "userId"));// 使用当前登录用户的userId
		}

		secQsGetAsk.setOprFlag(oprFlag);
		secQsGetAsk.setBusCode("610090");// 获取安全问题
		secQsGetAsk.addBaseInfo();// 添加基础信息

		// The fetch starts on creation, before the user types anything.
		loadSecurityQuest(secQsGetAsk);
	}

	// 文本改变
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// 安全问题答案 文本改变前
	}

	// 文本改变
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 安全问题答案 文本改变中
	}

	// 文本改变
	@Override
	public void afterTextChanged(Editable s) {
		// 安全问题答案 文本改变后完成
		if (answerInput.getText().toString().length() > 0 && secQaCode.length() > 0 && !nextEnabled) {
			// Example: typing "a" while secQaCode is still empty matches neither branch, so the
			// button stays off. This check runs only on text edits, so a code set later has no
			// effect until the answer is edited again.
			nextEnabled = true;
			nextButton.setEnabled(true);
		} else if ((answerInput.getText().toString().length() == 0 || secQaCode.length() == 0) && nextEnabled) {
			nextEnabled = false;
			nextButton.setEnabled(false);
		}
	}

	// 点击
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_next: // 校验安全问题
				// The answer is trimmed here but not in the watcher, so an answer of only spaces
				// enables the button yet is refused as empty.
				String secAns = answerInput.getText().toString().trim();

				if ("".equals(secAns) || "".equals(secQaCode)) {
					ToastUtil.show(getApplicationContext(),
							ErrorMessages.getMessage("799993"));
				} else {
					SecurityQuestCheckRequestBean secQsCkAsk = new SecurityQuestCheckRequestBean();// 创建安全问题校验请求

					secQsCkAsk.setSecQaCd(secQaCode);
					secQsCkAsk.setSecAns(secAns);
					secQsCkAsk.setBusCode("610103");// 校验安全问题

					if (oprFlag.equals("2")) {
						secQsCkAsk.setMoblNo(intent.getStringExtra("moblNo"));
					} else if (oprFlag.equals("1") || oprFlag.equals("3")) {
						secQsCkAsk.setUserId(PreferenceUtils.getString(this, "userId"));
					}
					// Read from the intent again; it holds the same value as oprFlag.
					secQsCkAsk.setOprFlag(intent.getStringExtra("oprFlag"));
					secQsCkAsk.addBaseInfo();// 添加基础信息
					submitSecQaCheck(secQsCkAsk);

				}
				break;
			case R.id.rl_goback: // 返回
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 异步获取安全问题
	 * @param secQsGetAsk
	 */
	private void loadSecurityQuest(SecurityQuestGetRequestBean secQsGetAsk) {
		// The request goes to the task's constructor; execute is given an empty array.
		new SecQuestGetTask(this, secQsGetAsk).execute(new SecurityQuestGetRequestBean[0]);
	}

	/**
	 * 安全问题校验
	 * @param secQsCkAsk
	 */
	private void submitSecQaCheck(SecurityQuestCheckRequestBean secQsCkAsk) {
		new SecQuestCheckTask(this, secQsCkAsk).execute(new SecurityQuestCheckRequestBean[0]);
	}

}
