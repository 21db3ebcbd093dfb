/*
 * Changes the account's mobile number in three steps on top of VerCodeActivityBase. Get-code
 * validates the new number, stores it in sentPhone, starts the 60-second resend timer and sends a
 * code request as a map. Next checks that a code was requested for the same number, then sends the
 * entered code to be checked. onVerifySuccess submits the change with the stored userId.
 * oldPhoneView shows the masked number from preferences, and refreshNextButton enables next only
 * while all three fields hold text.
 */
package com.brivavia.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.activity.VerCodeActivityBase;
import com.brivavia.bean.request.CheckVerCodeRequestBean;
import com.brivavia.bean.request.GetVerCodeRequestBean;
import com.brivavia.bean.request.PhoneChangeRequestBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.plugin.ClearEditText;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.util.FormatUtils;
import com.brivavia.util.PreferenceUtils;
import com.torvatec.ifm.core.msg.json.BeanToMapUtil;

import java.util.HashMap;

public class PhoneChangeActivity extends VerCodeActivityBase implements TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private RelativeLayout goBackLayout;
	private TextView titleView;
    protected TextView oldPhoneView;
    private Button nextButton;
    
    private boolean nextEnabled = false;
    /**
     * Holds the number the last code was requested for. While it is empty, next is blocked;
     * comparing it with the input stops a code sent to one number from being used with another.
     */
    private String sentPhone = "";
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_change);
        // A total of 60000 ms with 1000 ms ticks gives a 60-second countdown in one-second steps.
        resendTimer = new VerCodeActivityBase.ResendCountDownTimer(60000L, 1000L);
        
        goBackLayout = (RelativeLayout)findViewById(R.id.rl_goback);
        titleView = (TextView)findViewById(R.id.tv_topbar_title);
        titleView.setText(R.string.title_activity_phone_change);
        phoneInput = (ClearEditText)findViewById(R.id.et_phone_num);
        oldPhoneView = (TextView)findViewById(R.id.et_old_phone_num);
        codeInput = (ClearEditText)findViewById(R.id.et_ver_code);
        getCodeButton = (TextView)findViewById(R.id.tv_get_ver_code);
        nextButton = (Button)findViewById(R.id.bt_next);
        
        nextButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        oldPhoneView.addTextChangedListener(this);
        phoneInput.addTextChangedListener(this);
        codeInput.addTextChangedListener(this);
        goBackLayout.setOnClickListener(this);
        
        // This setText also fires the watcher added above, so the button state is refreshed once
        // right away.
        oldPhoneView.setText(FormatUtils.maskMobileNumber(PreferenceUtils.getString(this, "moblNo")));
        
    }
	
	@Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
	@Override
    public void afterTextChanged(Editable s) {
        refreshNextButton();
    }
	
    @Override
    public void onClick(View selectView) {
        // Read once before the switch, because both the get-code and next branches use it.
        String phone = this.phoneInput.getText().toString().trim();
        switch (selectView.getId()) {
	        case R.id.tv_get_ver_code:
	        	if ("".equals(phone)) {
	        		ToastUtil.show(getApplicationContext(),ErrorMessages.getMessage("799993"));
	        	} else if (!FormatUtils.isMobileNumber(phone)) { //手机号格式验证
	                ToastUtil.show(getApplicationContext(),ErrorMessages.getMessage("799999"));
	            } else {
	            	sentPhone = phone;
	            	resendTimer.start();
	                GetVerCodeRequestBean verifyCodeRequest = new GetVerCodeRequestBean();
	                verifyCodeRequest.setMoblNo(phone); // 手机号
	                verifyCodeRequest.setOprFlag("07");
	                verifyCodeRequest.setBusCode("610086");
	                verifyCodeRequest.addBaseInfo();
	                HashMap<String, String> map = new HashMap<String, String>();
	    			try {
						// If the conversion throws, the error is only printed and requestVerCode
						// still runs with whatever the map holds.
						BeanToMapUtil.beanToMap(verifyCodeRequest, map);
					} catch (Exception e) {
						e.printStackTrace();
					}
	                requestVerCode(this, map);
	            }
	            break;
	        case R.id.bt_next:
	        	String oldPhone = PreferenceUtils.getString(this, "loginPhone");
	        	String oldPhoneInput = oldPhoneView.getText().toString().trim();
	        	String verCode = codeInput.getText().toString().trim();
	        	System.out.println("手机号码："+oldPhoneInput+"\n验证码："+oldPhone);
	        	if("".equals(sentPhone)) {
	        		ToastUtil.show(getApplicationContext(),ErrorMessages.getMessage("799998"));
	        	} else if ("".equals(phone) || "".equals(verCode) || "".equals(oldPhoneInput)) { //空输入检测
	                ToastUtil.show(getApplicationContext(),ErrorMessages.getMessage("799993"));
	            } else if(!FormatUtils.isMobileNumber(phone) || !FormatUtils.isMobileNumber(oldPhone)) { //手机号格式检测
	            	System.out.println("这个是："+phone+"\n这个是32："+oldPhoneInput);
	            	ToastUtil.show(getApplicationContext(),ErrorMessages.getMessage("799999"));
	            } else if (!sentPhone.equals(phone)) { //手机号比较检测
	            	ToastUtil.show(getApplicationContext(),ErrorMessages.getMessage("799997"));
				} else {
					CheckVerCodeRequestBean verifyRequest = new CheckVerCodeRequestBean();
					verifyRequest.setMoblNo(phone); // 手机号
					// Uses the same operation flag as the code request above.
					verifyRequest.setOprFlag("07");
					verifyRequest.setBusCode("610104");
					verifyRequest.setMsgVrfyCode(verCode);
					verifyRequest.addBaseInfo();
					verifyVerCode(this, verifyRequest);
				}
	            break;
            case R.id.rl_goback:
                finish();
                break;
            default:
                break;
        }
    }
    
	/**
	 * 判断下一步按钮样式
	 */
    private void refreshNextButton() {
        // nextEnabled mirrors the button, so setEnabled is called only when all three fields go
        // from incomplete to complete or back.
        if (phoneInput.getText().toString().length() > 0 &&
        		oldPhoneView.getText().toString().length() > 0 &&
        		codeInput.getText().toString().length() > 0 && !nextEnabled) {
            nextEnabled = true;
            nextButton.setEnabled(true);
        } else if ((phoneInput.getText().toString().length() == 0 ||
        		oldPhoneView.getText().toString().length() == 0 ||
        		codeInput.getText().toString().length() == 0) && nextEnabled) {
            nextEnabled = false;
            nextButton.setEnabled(false);
        }
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        refreshNextButton();
	}
	
	@Override
	protected void onVerifySuccess() {
		// Here addBaseInfo is called before the other fields are set. The number is taken from
		// phoneInput's current text, together with the stored userId.
		PhoneChangeRequestBean phoneChangeReq = new PhoneChangeRequestBean();
		phoneChangeReq.addBaseInfo();
		phoneChangeReq.setMoblNo(phoneInput.getText().toString().trim());
		String userId = PreferenceUtils.getString(this, "userId");
		phoneChangeReq.setUserId(userId);
		phoneChangeReq.setBusCode("610105");
		submitPhoneChange(phoneChangeReq);
	}
	
	/**
	 * 提交请求
	 */
	private void submitPhoneChange(PhoneChangeRequestBean phoneChangeReq){
		new PhoneChangeTask(this, phoneChangeReq).execute();
	}

}
