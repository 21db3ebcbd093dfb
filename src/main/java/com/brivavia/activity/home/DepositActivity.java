/*
 * Collects a deposit amount and a pay mode, then sends a deposit request through DepositTask.
 * onCreate hides the account-balance row, gives the mode icons to PayModeSelector, clears its mode
 * and asks the server for the user's default mode. The text watcher enables the next button only
 * while the amount field has text. Tapping a pay-mode row checks that row's icon, unchecks the
 * others and stores the mode in the selector. The next button reads that stored mode when it
 * builds the request.
 */
package com.brivavia.activity.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.cyberpay.assist.main.CyberPay;
import com.lanvelix.cyberpay.assist.main.CyberPayListener;
import com.brivavia.R;
import com.brivavia.activity.ActivityBase;
import com.brivavia.bean.request.DepositRequestBean;
import com.brivavia.bean.request.GetDefPayModeRequestBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.plugin.ClearEditText;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.service.PayModeSelector;
import com.brivavia.util.DeviceUtils;
import com.brivavia.util.FormatUtils;
import com.brivavia.util.PreferenceUtils;

public class DepositActivity extends ActivityBase implements
		TextWatcher, OnClickListener {

	private RelativeLayout backView;

	private TextView titleView;
	
	private LinearLayout acctBalLayout;
	
	private ImageView acctBalStateIcon;
	
	private LinearLayout wxLayout;
	
	private ImageView wxStateIcon;
	
	private LinearLayout zxLayout;
	
	private LinearLayout zxTwoLayout;
	
	private ImageView zxStateIcon;
	
	private ImageView zxTwoStateIcon;

	private ClearEditText amountEdit;

	private Button nextButton;

	PayModeSelector payModeHelper;
	
	CyberPay cyberPay;
	
	CyberPayListener cyberPayListener;
	
	/**
	 * Records whether the field had text at the last change, so the button is toggled only when
	 * the field switches between empty and non-empty.
	 */
	private boolean hasInput = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trans_deposit);

		backView = (RelativeLayout) findViewById(R.id.rl_goback);
		titleView = (TextView) findViewById(R.id.tv_topbar_title);
		titleView.setText(R.string.title_activity_trans_deposit);

		nextButton = (Button) findViewById(R.id.bt_next);
		amountEdit = (ClearEditText) findViewById(R.id.et_trans_amt);
		acctBalLayout = (LinearLayout) findViewById(R.id.ll_pay_mode_acct_bal);
		acctBalStateIcon = (ImageView) findViewById(R.id.iv_acct_bal_state);
		acctBalLayout.setVisibility(View.GONE);
		
		wxLayout = (LinearLayout) findViewById(R.id.ll_pay_mode_wx);
		wxStateIcon = (ImageView) findViewById(R.id.iv_wx_state);
		zxLayout = (LinearLayout) findViewById(R.id.ll_pay_mode_zx);
		zxTwoLayout = (LinearLayout) findViewById(R.id.ll_pay_mode_zx_two);
		zxStateIcon = (ImageView) findViewById(R.id.iv_zx_state);
		zxTwoStateIcon = (ImageView) findViewById(R.id.iv_zx_state_two);
		
		payModeHelper = new PayModeSelector(this, this);
		payModeHelper.setMode0Icon(acctBalStateIcon);
		payModeHelper.setMode1Icon(wxStateIcon);
		payModeHelper.setMode2Icon(zxStateIcon);
		payModeHelper.setDefaultPayMode("");

		nextButton.setOnClickListener(this);
		backView.setOnClickListener(this);
		wxLayout.setOnClickListener(this);
		zxLayout.setOnClickListener(this);
		zxTwoLayout.setOnClickListener(this);
		amountEdit.addTextChangedListener(this);

		cyberPay = new CyberPay(getApplication());
		this.loadDefaultPayMode();
	}

	private void loadDefaultPayMode() {
		
		// After this clear, the next button refuses to proceed until a mode is set again.
		payModeHelper.setDefaultPayMode("");
		GetDefPayModeRequestBean message = new GetDefPayModeRequestBean();
		message.setBusCode("620008");
		message.setUserId(PreferenceUtils.getString(this, "userId"));
		message.setQueryBusCode("610095");
		message.addBaseInfo();
		payModeHelper.fetchDefPayMode(message);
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
		
		// Example: typing 5 into an empty field enables the button, and deleting it back to empty
		// disables it. Edits that leave some text in place change nothing.
		if (amountEdit.getText().toString().length() > 0 && ! hasInput) {
			hasInput = true;
			nextButton.setEnabled(true);
		} else if (amountEdit.getText().toString().length() == 0 && hasInput) {
			hasInput = false;
			nextButton.setEnabled(false);
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.bt_next:
			// Both an amount and a pay mode are required; otherwise message 799993 is shown.
			// Text that is not a number, such as ".", is refused as a zero amount (799988).
			if (amountEdit.getText().toString().length() > 0 && payModeHelper.getDefaultPayMode().length() > 0) {
						Double amount;
						try {
							amount = Double.valueOf(Double.parseDouble(amountEdit.getText().toString()));
						} catch (NumberFormatException e) {
							amount = 0d;
						}
			    // The check is strictly greater than 0.001, so 0.001 itself is refused and 0.01
			    // passes.
			    if (amount > 0.001) {
			    	
			    	System.out.println("交易类型222:"+payModeHelper.getDefaultPayMode());
			    	
			    	DepositRequestBean message = new DepositRequestBean();
			    	message.setUserId(PreferenceUtils.getString(this, "userId"));
			    	// The amount sent is converted from the raw text, not from the parsed double
			    	// checked above.
			    	message.setTxnAmt(FormatUtils.yuanToCents(amountEdit.getText().toString()));
					message.setBusCode("610095");
			    	message.setPayType(payModeHelper.getDefaultPayMode());
			    	message.setType("a");
		            message.setVersionNo(DeviceUtils.getAppVersionName(this));
			    	message.addBaseInfo();
			    	sendDeposit(message);

			    } else {
			    	ToastUtil.show(this.getApplicationContext(), ErrorMessages.getMessage("799988"));
			    }
			    
			} else {
				ToastUtil.show(this.getApplicationContext(), ErrorMessages.getMessage("799993"));
			}
			break;
		case R.id.ll_pay_mode_wx: {
			
			// Each row checks its own icon and unchecks the other two; both zx rows store mode 2.
			wxStateIcon.setImageResource(R.drawable.menu_user_pay_set);
			zxStateIcon.setImageResource(R.drawable.paymode_uncheck);
			zxTwoStateIcon.setImageResource(R.drawable.paymode_uncheck);
			payModeHelper.setDefaultPayMode("1");
			break;
		}
		case R.id.ll_pay_mode_zx: {
			
			zxStateIcon.setImageResource(R.drawable.menu_user_pay_set);
			wxStateIcon.setImageResource(R.drawable.paymode_uncheck);
			zxTwoStateIcon.setImageResource(R.drawable.paymode_uncheck);
			payModeHelper.setDefaultPayMode("2");
			
			break;
		}
		case R.id.ll_pay_mode_zx_two: {
			
			zxTwoStateIcon.setImageResource(R.drawable.menu_user_pay_set);
			wxStateIcon.setImageResource(R.drawable.paymode_uncheck);
			zxStateIcon.setImageResource(R.drawable.paymode_uncheck);
			payModeHelper.setDefaultPayMode("2");
			
			break;
		}
		case R.id.rl_goback:

			finish();
			break;

		default:
			break;
		}
	}

	private void sendDeposit(DepositRequestBean message) {
		new DepositTask(this, message).execute();
	}

}
