/*
 * Screen for turning password-free small payments on or off and choosing the per-payment limit.
 * onCreate requests the current state for the stored userId. The checkbox shows or hides the limit
 * row, and tapping that row opens PennyPayAmtActivity. Its returned "desc" and "amt" extras update
 * the label and currentAmt. The back arrow and the back key share one exit rule: switch on with no
 * amount means an error toast and the screen stays. Otherwise, any change from pennyState or
 * originalAmt opens the password dialog, and if nothing changed the screen simply finishes.
 */
package com.brivavia.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.activity.ActivityBase;
import com.brivavia.bean.request.GetPennyStateRequestBean;
import com.brivavia.bean.request.SetPennyStateRequestBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.plugin.BaseConfirmDialog;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.util.PreferenceUtils;

/**
 * 民生卡支付设置
 */
public class PaySetActivity extends ActivityBase implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private RelativeLayout goBackLayout;
	private TextView titleView;
    private LinearLayout unneedPwdLayout;
    TextView amtView;
    CheckBox stateCheck;
    BaseConfirmDialog passwordPopup;
    String enteredPayPwd = "";
    /**
     * Compared against "1" when the switch is off and "0" when it is on. Any other value,
     * including the initial empty string, never counts as a switch change, so only an amount
     * difference can open the dialog.
     */
    String pennyState = "";
    String originalAmt = "";
    /**
     * Updated from PennyPayAmtActivity's result in onActivityResult. An empty value means no limit
     * has been picked on this screen.
     */
    String currentAmt = "";
    private final int requestCode = 1;
    private View rootView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_set);
        rootView = getWindow().getDecorView();
        
        goBackLayout = (RelativeLayout)findViewById(R.id.rl_goback);
        titleView = (TextView)findViewById(R.id.tv_topbar_title);
        titleView.setText(R.string.title_activity_pay_set);
        stateCheck= (CheckBox)findViewById(R.id.cb_check_state);
        unneedPwdLayout = (LinearLayout)findViewById(R.id.ll_unneed_pwd_amt);
        amtView = (TextView)findViewById(R.id.tv_unneed_pwd_amt);
        
        goBackLayout.setOnClickListener(this);
        unneedPwdLayout.setOnClickListener(this);
        stateCheck.setOnCheckedChangeListener(this);
        loadPennyState();
        
        passwordPopup = new PennyChangeDialog(this, this, this);
    }

	@Override
    public void onClick(View selectView) {
        switch (selectView.getId()) {
            case R.id.rl_goback:
            	// Example: the switch is on and currentAmt is still "". The error toast shows and
            	// the screen stays open, so a limit must be picked before leaving.
            	if("".equals(currentAmt) && stateCheck.isChecked()) {
            		ToastUtil.show(getApplicationContext(),ErrorMessages.getMessage("799990"));  
            	} else {
            		if(pennyState.equals("1") && !stateCheck.isChecked() || 
    						pennyState.equals("0") && stateCheck.isChecked() ||
                			!currentAmt.equals(originalAmt)) {
                		passwordPopup.reset();
                		// The dialog is centered over the window's decor view, which onCreate
                		// stored in rootView.
                		passwordPopup.getPopupWindow().showAtLocation(rootView, Gravity.CENTER, 0, 0);
                	} else {
                		finish();
                	}
            	}
                break;
            case R.id.ll_unneed_pwd_amt:
            	Intent intent = new Intent();
            	intent.setClass(this, PennyPayAmtActivity.class);
            	startActivityForResult(intent, requestCode);
            	break;
            default:
                break;
        }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean result;
	    // Applies the same rule as the back arrow in onClick. Returning true consumes the back
	    // key, so the default back handling doesn't close the screen behind the dialog.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        if(currentAmt.equals("") && stateCheck.isChecked()) {
	    		ToastUtil.show(getApplicationContext(),ErrorMessages.getMessage("799990"));  
	    	} else {
	    		if(pennyState.equals("1") && !stateCheck.isChecked() || 
						pennyState.equals("0") && stateCheck.isChecked() ||
	        			!currentAmt.equals(originalAmt)) {
	        		passwordPopup.reset();
	        		passwordPopup.getPopupWindow().showAtLocation(rootView, Gravity.CENTER, 0, 0);
	        	} else {
	        		finish();
	        	}
	    	}
	        result = true;
	    } else {
	        result = super.onKeyDown(keyCode, event);
	    }
	    return result;
	}
	
	/**
	 * 拉取当前免密状态
	 */
	private void loadPennyState() {
		GetPennyStateRequestBean pennyReq = new GetPennyStateRequestBean();
		pennyReq.setBusCode("630008");
		
		String userId = PreferenceUtils.getString(this, "userId");
		pennyReq.setUserId(userId);
		pennyReq.addBaseInfo();
		
		fetchPennyState(pennyReq);
	}
	
	/**
	 * 提交请求
	 */
	private void fetchPennyState(GetPennyStateRequestBean pennyReq){
		new GetPennyStateTask(this, pennyReq).execute();
	}
	
	/**
	 * 保存免密状态
	 */
	void savePennyState(SetPennyStateRequestBean pennyReq) {
		new SetPennyStateTask(this, pennyReq).execute();
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Only an OK result with the matching request code changes the label and currentAmt. A
        // cancelled pick leaves both unchanged.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
        	amtView.setText(data.getStringExtra("desc"));
        	currentAmt = data.getStringExtra("amt");
        }
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Hiding the row does not clear currentAmt, so a limit picked earlier still counts in the
		// exit check.
		if(stateCheck.isChecked()) {
    		unneedPwdLayout.setVisibility(View.VISIBLE);
    	} else {
    		unneedPwdLayout.setVisibility(View.GONE);
    	}
	}
}
