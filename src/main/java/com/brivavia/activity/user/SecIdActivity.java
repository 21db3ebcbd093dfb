/*
 * Second step of recovering the login password: the user must enter the ID number that matches
 * expectedId before moving on. initViews wires the views and takes the "phone" extra. loadUserInfo
 * sends a user-info request for that number through SecIdBaseInfService. On next, a match reuses
 * the incoming Intent, adds "moblNo" and opens ForgetPwdActivity; a mismatch only shows a toast.
 * Because the Intent is reused, its other extras, such as a "pwdTp" that ForgetPwdActivity depends
 * on, are passed along.
 */
package com.brivavia.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivavia.R;
import com.brivavia.bean.request.UserBaseInfRequestBean;
import com.brivavia.plugin.ClearEditText;
import com.brivavia.service.UserBaseInfService;

/**
 * 找回登录密码-身份信息验证
 */
public class SecIdActivity extends Activity implements TextWatcher, View.OnClickListener {
	private RelativeLayout goBackLayout;
	private TextView titleView;
	TextView idTipView;
    private ClearEditText idEdit;
    private Button nextButton;
    private UserBaseInfService userInfoService;
    private Intent intent;
    
    private boolean nextEnabled = false;
    private String savedId = "";
    String expectedId = "";
    private String phone = "";
    /**
     * Gates afterTextChanged: while it is false, typing never enables next.
     */
    boolean canSubmit = false;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sec_id);
        initViews();
        loadUserInfo();
    }
	
	public void initViews(){
        goBackLayout = (RelativeLayout)findViewById(R.id.rl_goback);
        titleView = (TextView)findViewById(R.id.tv_topbar_title);
        titleView.setText(R.string.title_activity_sec_qa_id);
        idEdit = (ClearEditText)findViewById(R.id.et_security_answer_id);
        nextButton = (Button)findViewById(R.id.bt_next);
        idTipView = (TextView)findViewById(R.id.pay_new_id);
        
        goBackLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        idEdit.addTextChangedListener(this);
        
        intent = getIntent();
        // Sent as moblNo in the user-info request and passed on as "moblNo" after a successful
        // match.
        phone = getIntent().getStringExtra("phone");
        System.out.println("获取用户的手机号码："+phone);
        userInfoService = new SecIdBaseInfService(this, this);
	}
	
	/**
	 * 加载用户基本信息
	 */
	public void loadUserInfo() {
		UserBaseInfRequestBean userInfoRequestBean = new UserBaseInfRequestBean();
		userInfoRequestBean.setBusCode("620003");
		userInfoRequestBean.setMoblNo(phone);
		userInfoRequestBean.setOprFlag("1");
	    userInfoRequestBean.addBaseInfo();
	    
	    userInfoService.fetchUserBaseInf(userInfoRequestBean);
	}
	
	@Override
    public void onClick(View selectView) {
        switch (selectView.getId()) {
            case R.id.bt_next:
            	// The trimmed input must equal expectedId exactly. A trailing space is ignored,
            	// but a lowercase x will not match an uppercase X.
            	if(idEdit.getText().toString().trim().equals(expectedId)){
            		intent.putExtra("moblNo", phone);
            		intent.setClass(this, ForgetPwdActivity.class);
            		startActivity(intent);
            		// Finishing removes this step from the back stack, so going back from
            		// ForgetPwdActivity skips it.
            		finish();
            	}else {
                	Toast.makeText(this, "身份证号码与绑定的不符合", Toast.LENGTH_SHORT).show();
            	}
            	break;
            case R.id.rl_goback:
                finish();
                break;
            default:
                break;
        }
    }
	
	@Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
	@Override
    public void afterTextChanged(Editable s) {
        if (idEdit.getText().toString().length() > 0
        		&& !nextEnabled && canSubmit) {
            nextEnabled = true;
            nextButton.setEnabled(true);
        } else if ((idEdit.getText().toString().length() == 0) 
        		&& nextEnabled && !canSubmit) {
            nextEnabled = false;
            nextButton.setEnabled(false);
        }
    }
    
}
