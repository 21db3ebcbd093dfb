/*
 * Lets the user set a new login or payment password, chosen by the "pwdTp" extra. "00" means
 * login, "01" means payment, and any other value shows an error toast and finishes. The type sets
 * the title, the hint text and, for payment, a six-character input cap. A text watcher on both
 * fields enables next only while both are non-empty. On next, onClick checks the pair against the
 * rules for that type. It then puts the MD5 digest and the "moblNo" extra from the previous screen
 * into a request and submits it.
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
import com.brivavia.bean.request.SetNewPwdRequestBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.plugin.ClearEditText;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.util.FormatUtils;
import com.brivavia.util.Md5Util;

import java.security.NoSuchAlgorithmException;

/**
 * 设置新密码
 */
public class ForgetPwdActivity extends ActivityBase implements TextWatcher, View.OnClickListener {
	private RelativeLayout goBackLayout;
	private TextView titleView;
	private TextView tipView;
    private ClearEditText newPwdEdit;
    private ClearEditText confirmPwdEdit;
    private Button nextButton;
    
    /**
     * Kept as a field so onClick can read the "moblNo" extra when it builds the request.
     */
    Intent intent;
    
    /**
     * Tracks the button's enabled state, so afterTextChanged calls setEnabled only when the state
     * actually flips.
     */
    private boolean nextEnabled = false;
    String pwdType;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        
        intent = getIntent();
        // Must be read before the views are set up, because the branches below depend on it.
        pwdType = intent.getStringExtra("pwdTp");
        System.out.println("做什么的："+pwdType);
        
        goBackLayout = (RelativeLayout)findViewById(R.id.rl_goback);
        titleView = (TextView)findViewById(R.id.tv_topbar_title);
        tipView = (TextView)findViewById(R.id.pay_new_zhujie);
        newPwdEdit = (ClearEditText)findViewById(R.id.et_new_pwd);
        confirmPwdEdit = (ClearEditText)findViewById(R.id.et_new_pwd_ver);
        
        if(pwdType.equals("00")){
        	titleView.setText(R.string.title_activity_forget_login_pwd);
        	tipView.setText("登录密码为8-32字符,登录密码用于APP登录");
        }else if(pwdType.equals("01")){
        	titleView.setText(R.string.title_activity_forget_pay_pwd);
        	// LengthFilter(6) only caps the typed length at six characters; the digits-only rule
        	// is enforced later in onClick.
        	newPwdEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        	confirmPwdEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        	tipView.setText("支付密码为6位数字,在民生卡支付时使用");
        }else {
            ToastUtil.show(getApplicationContext(),ErrorMessages.getMessage("799993"));
            // finish() does not end onCreate, so the rest of the setup still runs before the
            // activity closes.
            finish();
        }
        
        nextButton = (Button)findViewById(R.id.bt_next);
        
        nextButton.setOnClickListener(this);
        goBackLayout.setOnClickListener(this);
        newPwdEdit.addTextChangedListener(this);
        confirmPwdEdit.addTextChangedListener(this);
        
    }
	
	@Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
	@Override
    public void afterTextChanged(Editable s) {
        // Example: text in the first field alone keeps next disabled. Filling the second field
        // sets nextEnabled and enables the button once. Clearing either field disables it again.
        if (newPwdEdit.getText().toString().length() > 0 &&
                confirmPwdEdit.getText().toString().length() > 0 &&
                !nextEnabled) {
            nextEnabled = true;
            nextButton.setEnabled(true);
        } else if ((newPwdEdit.getText().toString().length() == 0 ||
                confirmPwdEdit.getText().toString().length() == 0) &&
                nextEnabled) {
            nextEnabled = false;
            nextButton.setEnabled(false);
        }
    }
	
    @Override
    public void onClick(View selectView) {
        switch (selectView.getId()) {
            case R.id.rl_goback:
                finish();
                break;
            case R.id.bt_next:
            	// Both inputs are trimmed, so leading and trailing spaces count neither toward the
            	// length checks nor in the match.
            	String newPwd = this.newPwdEdit.getText().toString().trim();
            	String confirmNewPwd = confirmPwdEdit.getText().toString().trim();
            	 
            	if ("".equals(newPwd) || "".equals(confirmNewPwd)) { //空输入检测
                    ToastUtil.show(getApplicationContext(),ErrorMessages.getMessage("799993"));
                } else if (!newPwd.equals(confirmNewPwd)) { //两次输入比较检测
                    ToastUtil.show(getApplicationContext(),ErrorMessages.getMessage("799994"));
                } else if(pwdType.equals("01") && !FormatUtils.isDigits(newPwd) ||
                		pwdType.equals("01") && newPwd.length() != 6){ //支付密码须为6位数字
                	ToastUtil.show(getApplicationContext(),ErrorMessages.getMessage("799992"));
                } else if(!pwdType.equals("01") && newPwd.length() < 8){ //输入小于8位
                	ToastUtil.show(getApplicationContext(),ErrorMessages.getMessage("799986"));
                } else if(!pwdType.equals("01") && newPwd.length() > 32){ //输入大于32位
                	ToastUtil.show(getApplicationContext(),ErrorMessages.getMessage("799985"));
                } else {
                	SetNewPwdRequestBean setNewPwdRequestBean = new SetNewPwdRequestBean();
                	try {
                		setNewPwdRequestBean.setMoblNo(intent.getStringExtra("moblNo"));
                		// Only the MD5 digest goes into the request. If the algorithm is
                		// unavailable, the catch shows an error toast and nothing is submitted.
                		setNewPwdRequestBean.setNewPwd(Md5Util.md5(newPwd));
                		setNewPwdRequestBean.setPwdTp(pwdType);
                		setNewPwdRequestBean.setBusCode("610092");
                		setNewPwdRequestBean.addBaseInfo();
                		submitNewPwd(setNewPwdRequestBean);
					} catch (NoSuchAlgorithmException e) {
						ToastUtil.show(getApplicationContext(),ErrorMessages.getMessage("799995"));
						e.printStackTrace();
					}
                }
            	break;
            default:
                break;
        }
    }
    
    /**
     * 提交请求
     * @param setNewPwdRequestBean 设置新密码
     */
    private void submitNewPwd(SetNewPwdRequestBean setNewPwdRequestBean){
    	// A new task is created on every call, so each accepted tap on next sends a fresh request.
    	new SetNewPwdTask(this, setNewPwdRequestBean).execute();
    }
}
