/*
 * Shows a payment QR code. onCreate sets the screen to full brightness, sizes the code to three
 * quarters of the screen width, and requests the code through PayQrcodeTask with the saved user
 * id. The back bar and the system back key both cancel refreshTimer, when it is set, before
 * leaving.
 */
package com.brivavia.activity.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.activity.ActivityBase;
import com.brivavia.bean.request.PayQrcodeRequestBean;
import com.brivavia.util.DeviceUtils;
import com.brivavia.util.PreferenceUtils;

import java.util.Timer;

public class PayQrcodeActivity extends ActivityBase implements
		OnClickListener {

	private RelativeLayout backView;

	private TextView titleView;
	
	ImageView qrcodeView;
	
	Bitmap qrcodeBitmap;
	
	private Timer refreshTimer;
	
	int qrcodeSize;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_qrcode);
		
		backView = (RelativeLayout) findViewById(R.id.rl_goback);
		titleView = (TextView) findViewById(R.id.tv_topbar_title);
		titleView.setText(R.string.title_activity_pay_qrcode);
		qrcodeView = (ImageView) findViewById(R.id.iv_pay_qrcode);
		backView.setOnClickListener(this);
		this.setScreenBrightness();
		
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		// Example: a screen 1080 pixels wide gives 1080 * 3 / 4 = 810; integer division drops any
		// fraction.
		qrcodeSize = dm.widthPixels * 3 / 4;
		
		PayQrcodeRequestBean message = new PayQrcodeRequestBean();
		message.setUserId(PreferenceUtils.getString(this, "userId"));
		message.setBusCode("620010");
		message.addBaseInfo();
		sendRequest(message);
	}
	
	private void sendRequest(PayQrcodeRequestBean message) {
		new PayQrcodeTask(this, message).execute();
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.rl_goback:
				if (refreshTimer != null) {
					refreshTimer.cancel();
				}
				finish();
				break;
		}
	}
	
    private void setScreenBrightness() {
        
        // Manual mode is set first so automatic brightness does not override the fixed level; 255
        // is the top of the 0 to 255 brightness range.
        DeviceUtils.setScreenBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, this);  
        
        DeviceUtils.setScreenBrightness(255, this);  
    }
    
	@Override
	public void onBackPressed() {
		
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		super.onBackPressed();
	}

}
