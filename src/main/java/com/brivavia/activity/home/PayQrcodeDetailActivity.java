/*
 * Shows a pending QR payment taken from intent extras and leads the user through a password popup
 * to a polled result. The next button clears pinInput, resets the popup and shows it. sendPwdCheck
 * runs PwdCheckTask, and startPolling runs a repeating PayResultTimerTask; both are
 * package-private so other code in this package can call them. pollTimer is a shared field so both
 * back paths can cancel it before the screen closes.
 */
package com.brivavia.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.activity.ActivityBase;
import com.brivavia.bean.request.PayResultRequestBean;
import com.brivavia.bean.request.PwdCheckRequestBean;
import com.brivavia.plugin.BaseConfirmDialog;
import com.brivavia.util.FormatUtils;

import java.util.Timer;

public class PayQrcodeDetailActivity extends ActivityBase implements
		OnClickListener {

	private RelativeLayout backView;

	private TextView titleView;

	private TextView amountView;
	
	private TextView mchtNameView;
	
	private TextView orderDescView;
	
	private Button nextButton;

	Intent intent;

	private View rootView;

	Timer pollTimer;

	BaseConfirmDialog passwordPopup;

	String pinInput = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_qrcode_detail);
		// The window's own decor view serves as the popup anchor.
		rootView = getWindow().getDecorView();

		backView = (RelativeLayout) findViewById(R.id.rl_goback);
		titleView = (TextView) findViewById(R.id.tv_topbar_title);
		titleView.setText(R.string.title_activity_pay_qrcode_detail);
		
		amountView = (TextView) findViewById(R.id.tv_trans_amt);
		mchtNameView = (TextView) findViewById(R.id.tv_mcht_name);
		orderDescView = (TextView) findViewById(R.id.tv_order_desc);
		nextButton = (Button) findViewById(R.id.bt_next);

		intent = getIntent();
		// txnAmt arrives in cents and is shown converted to yuan.
		amountView.setText(FormatUtils.centsToYuan(intent.getStringExtra("txnAmt")));
		mchtNameView.setText(intent.getStringExtra("mchtName"));
		orderDescView.setText(intent.getStringExtra("orderDesc"));
		
		backView.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		passwordPopup = new PayQrcodeDetailDialog(this, this, this);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.rl_goback:

			// Cancelling stops further result checks once the screen closes.
			if (pollTimer != null) {
				pollTimer.cancel();
			}
			finish();
			break;
		case R.id.bt_next:

			// Clearing pinInput before the reset means each showing of the popup starts with empty
			// entry.
			pinInput = "";
			passwordPopup.reset();
			passwordPopup.getPopupWindow().showAtLocation(rootView,
					Gravity.CENTER, 0, 0);
			break;
		default:
			break;
		}
	}

	void sendPwdCheck(PwdCheckRequestBean message) {
		new PwdCheckTask(this, message).execute();
	}

	// Polls the payment result every 3 seconds
	void startPolling(PayResultRequestBean message) {
		pollTimer = new Timer();
		// With zero delay the first check runs at once; java.util.Timer runs every check on its
		// own background thread, not on the UI thread.
		pollTimer.schedule(new PayResultTimerTask(this, message), 0L, 3000L);
	}

	@Override
	public void onBackPressed() {
		
		if (pollTimer != null) {
			pollTimer.cancel();
		}
		super.onBackPressed();
	}
}
