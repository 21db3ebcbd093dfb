/*
 * Lets the logged-in user choose a security question and set its answer. Tapping the question row
 * fetches up to 100 questions in one page through SecQuestListTask. questionDialog, questionNames,
 * questionCodes, secQaCode and the two question views are package-visible and are not assigned in
 * this class. The next button is on only while an answer is typed and secQaCode is non-empty.
 * Confirming posts the code, the trimmed answer and the stored userId through SecQaSetTask.
 */
package com.brivavia.activity.user;

import android.app.AlertDialog;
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
import com.brivavia.bean.request.SecurityQuestListRequestBean;
import com.brivavia.bean.request.SecurityQuestSetRequestBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.plugin.ClearEditText;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.util.PreferenceUtils;

/**
 * 设置安全问题页面
 */
public class SecQaSetActivity extends ActivityBase implements TextWatcher, View.OnClickListener {

	private RelativeLayout backLayout;

	private RelativeLayout registQuestLayout;

	private TextView titleView;

	TextView registQuestView;

	TextView registHintView;

	private ClearEditText answerInput;

	private Button nextButton;

	AlertDialog questionDialog;

	String[] questionNames;

	String[] questionCodes;


	/**
	 * Starts empty; while it is empty the button stays off and onClick refuses to submit.
	 */
	String secQaCode = "";

	private boolean nextEnabled = false;

	/**
	 * Built new rather than taken from getIntent, so the extras this page was started with are
	 * never read here.
	 */
	Intent intent = new Intent();

	/**
	 * 处理：<br/>
	 * 1.初始化页面控件<br/>
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sec_qa_set);

		backLayout = (RelativeLayout) findViewById(R.id.rl_goback); // 返回

		titleView = (TextView) findViewById(R.id.tv_topbar_title); // 标题
		titleView.setText(R.string.title_activity_sec_qa_set);

		nextButton = (Button) findViewById(R.id.bt_next); // 下一步
		registQuestLayout = (RelativeLayout) findViewById(R.id.rl_regist_security_quest); // 安全问题
		registQuestView = (TextView) findViewById(R.id.tv_regist_security_quest);
		registHintView = (TextView) findViewById(R.id.tv_regist_security_hint);
		answerInput = (ClearEditText) findViewById(R.id.et_regist_security_answer); // 答案

		nextButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		registQuestLayout.setOnClickListener(this);
		answerInput.addTextChangedListener(this);

	}

	// 点击
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_next: // 确认
			// 获取输入的安全问题答案等信息
			String secAns = answerInput.getText().toString().trim();

			// Both the trimmed answer and a question code are required; an answer of only spaces
			// counts as empty.
			if ("".equals(secAns) || "".equals(secQaCode)) {// 完整度
				ToastUtil.show(getApplicationContext(), ErrorMessages.getMessage("799993"));
			} else {
				SecurityQuestSetRequestBean secQsSetAsk = new SecurityQuestSetRequestBean(); // 创建安全问题设置
				secQsSetAsk.setSecQaCd(secQaCode);
				secQsSetAsk.setSecAns(secAns);
				secQsSetAsk.setBusCode("620039");
				secQsSetAsk.setUserId(PreferenceUtils.getString(this, "userId"));
				secQsSetAsk.addBaseInfo();// 添加基础信息
				submitSecQaSet(secQsSetAsk);

			}
			break;

		case R.id.rl_regist_security_quest: // 安全问题区域
			SecurityQuestListRequestBean secQsListAsk = new SecurityQuestListRequestBean(); // 创建安全问题列表
			// Only page 1 of size 100 is requested, so at most 100 questions can be offered.
			secQsListAsk.setPageNo("1");// 页码
			secQsListAsk.setPageSize("100");// 每页条数

			secQsListAsk.setBusCode("610089");
			secQsListAsk.addBaseInfo();// 添加基础信息

			loadQuestionList(secQsListAsk);// 加载安全问题列表请求

			break;
		case R.id.rl_goback:
			finish(); // 返回时关闭
			break;
		}
	}

	private void loadQuestionList(SecurityQuestListRequestBean secQsListAsk) {
		// A new list request is sent on every tap of the question row.
		new SecQuestListTask(this, secQsListAsk).execute(new SecurityQuestListRequestBean[0]);
	}

	/**
	 * 安全问题设置
	 * @param secQsSet
	 */
	private void submitSecQaSet(SecurityQuestSetRequestBean secQsSet) {
		new SecQaSetTask(this, secQsSet).execute(new SecurityQuestSetRequestBean[0]);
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
		updateNextButton();
	}

	/**
	 * A change of secQaCode fires no text event, so the button reflects a newly chosen question
	 * only once this is called. Example: an answer "x" typed while the code is empty leaves the
	 * button off; after the code is set and this runs, the button turns on.
	 */
	final void updateNextButton() {
		if (answerInput.getText().toString().length() > 0 && secQaCode.length() > 0 && !nextEnabled) {
			nextEnabled = true;
			nextButton.setEnabled(true);
		} else if ((answerInput.getText().toString().length() == 0 || secQaCode.length() == 0) && nextEnabled) {
			nextEnabled = false;
			nextButton.setEnabled(false);
		}
	}
}
