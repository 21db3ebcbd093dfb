/*
 * A view holding a code input and a get-code button that requests a payment SMS code for a
 * receiver phone number. A click resolves and validates the phone, disables the button, starts a
 * 60-second countdown and calls the send service on a background thread, which reports back
 * through handler messages. On success the returned VAID goes to the listener and any SMS text is
 * typed into the input. On error the listener gets an empty id, a dialog is shown, the countdown
 * stops and the button is re-enabled. After canceled(), every message is ignored.
 */
package com.lanvelix.cyberpay.assist.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lanvelix.cbframework.R;
import com.lanvelix.cyberpay.assist.common.CPErrCode;
import com.lanvelix.cyberpay.assist.common.Parameters;
import com.lanvelix.cyberpay.assist.common.util.DialogCreater;
import com.lanvelix.cyberpay.assist.common.util.ProgressDialogCreater;
import com.lanvelix.cyberpay.assist.common.util.ThreadUtil;
import com.lanvelix.cyberpay.assist.common.util.Util;
import com.lanvelix.cyberpay.assist.model.CardInfo;
import com.lanvelix.cyberpay.assist.model.ResponseInfo;
import com.lanvelix.cyberpay.assist.service.InterfaceManager;

import java.util.HashMap;
import java.util.Map;

public class PayCheckVercodeView extends RelativeLayout implements Handler.Callback {
	Handler handler;
	Context context;
	private boolean isCanceled;
	private EditText codeInput;
	EditText rcvEdit = null;// 接收方edittext
	String rcvPhone;// 接收方手机号，未设置接收方edittext时使用
	Button codeButton;// 获取验证码按钮，用于设置点击状态
	/**
	 * Compared against msg.what in handleMessage; the 100 message carries a Vercode and the 101
	 * message a ResponseInfo.
	 */
	int whatVercodeOk = 100;
	int whatVercodeError = 101;
	int whatProgress = 900;
	CountDownTimer countDownTimer;
	/**
	 * Restored on the button after an error or stopTimer; when empty, a string resource is used
	 * and stored here.
	 */
	String btnText ;
	private VercodeListener vercodeListener;
	private Vercode vercode;
	public static final String SMS_TEMPLATE_CARD_PAY = "0006";
	public static String CHANNEL_MOBILE = "1";// 手机
	CardInfo cardInfo = null;// 当前选中的卡信息
	String inputErrorMsg = "请输入手机号";// 当输入手机号为空时的提示语
	public static String CHANNEL_EMAIL = "2";// 邮箱
	public static int WHAT_MSG_GET_SMSCODE_OK = 10001;
	/**
	 * Filled with three empty entries in init; getSmsRequestParameters returns this same map
	 * object.
	 */
	Map smsParams = new HashMap();// 短信请求参数

	public PayCheckVercodeView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public PayCheckVercodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		smsParams.put("LABLENO", "");
		smsParams.put("SHOP", "");
		smsParams.put("AMT", "");
		// Created with this view as callback on the looper of the thread running init, so
		// background results reach handleMessage there.
		handler = new Handler(PayCheckVercodeView.this);
		RelativeLayout rl = (RelativeLayout) RelativeLayout.inflate(context,
				R.layout.cyberpay_pay_check_vercode, null);

		codeInput = (EditText) rl.findViewById(R.id.id_edt_card_validno);
		codeButton = (Button) rl.findViewById(R.id.id_common_check_vercode_btn_get_code);

		codeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 如果rcvEdit赋值，就优先使用EditView的手机号，否则使用rcvPhone字符串
                if(rcvEdit!=null){//如果已经赋值，就使用编辑框上面的手机号
                    // An asterisk marks masked text, so the number is taken from the selected card
                    // instead; setCurrentCardInfo must have been called first. Otherwise the raw,
                    // untrimmed text is used.
                    if(rcvEdit.getText().toString().trim().indexOf("*")!=-1){//如果包含"*"号，说明编辑框中的内容是马赛克
                        //所以我们使用卡信息中的未遮罩手机号
                        rcvPhone = cardInfo.getMOBILE();
                    }else{
                        //说明不是马赛克，是未遮罩的真实手机号
                        rcvPhone = rcvEdit.getText().toString();
                    }
				 }
				// With no EditText set, the string from setRcvObj is used; an empty value in
				// either case only shows inputErrorMsg.
				if(Util.isEmpty(rcvPhone)){//如果为空
					DialogCreater.showOneBtnDialogForWranWithImg(context,inputErrorMsg);
				}else{
					//说明传输过来的手机号不为空，判断手机号是否正确
					//保存手机号到全局参数
					Parameters.phoneNumber=rcvPhone;
					// Parameters.phoneNumber is set before the format check, so it also receives a
					// rejected number; spaces are removed only for the check and the request.
					if(Util.isMobile(Util.trimAll(rcvPhone))){
					//判断按钮是否被按了，按了就不允许再按
					 if (codeButton != null&&codeButton.isEnabled()) {
						codeButton.setEnabled(false);
						codeButton.setPressed(true);
				    }
	            // Created once and reused. Its ticks do nothing, and onFinish resets the button
	            // only if the view is not canceled. Error handling, stopTimer and canceled() null
	            // it so the next click builds a new one.
	            if (countDownTimer == null) {
					countDownTimer = new CountDownTimer(60 * 1000, 1000) {
						
						@Override
						public void onTick(long millisUntilFinished) {
		 				}

						@Override
						public void onFinish() {
							if (!isCanceled) {
								enableGetCodeButton();
								codeButton.setText("获取");
							}
						}
					};
				}
				countDownTimer.start();
				ThreadUtil.run(new Runnable() {
				@Override
				public void run() {
				try {
				Message msg = null;
				ResponseInfo response = null; 
				// 发送快捷支付验证码短信
				response = InterfaceManager.sendSMS(Util.trimAll(rcvPhone),SMS_TEMPLATE_CARD_PAY,"15");
				// The SMS text is posted 100 ms later under its own code, so the input is filled
				// on the handler's thread.
				if (CPErrCode.SUCCESS_RETCODE.equals(response.getRetCode())) {
				vercode = new Vercode();
				vercode.vaid = (String) response.getExtra().get("VAID");
				//短信内容非空时自动填入验证码
				String smsText = (String) response.getExtra().get("SMSMSG");
				if (!Util.isEmpty(smsText)) {
				Message setvercodemsg = Message.obtain(handler,WHAT_MSG_GET_SMSCODE_OK, smsText);
				handler.sendMessageDelayed(setvercodemsg, 100);
				}
				}
				// A success message is built first and replaced by an error message carrying the
				// whole response whenever the return code is not the success code.
				msg = handler.obtainMessage(whatVercodeOk, vercode);
				
				if (!CPErrCode.SUCCESS_RETCODE.equals(response
				.getRetCode())) {
				msg = handler.obtainMessage(whatVercodeError,
				response);

				}
				handler.sendMessage(msg);
				} catch (Exception e) {
					// Any exception is sent as an error result, so the UI thread tells the
					// listener, stops the countdown and re-enables the button.
					handler.obtainMessage(whatVercodeError, new ResponseInfo("", "", e.toString(), null)).sendToTarget();
				}
				}
			});
					}else{
					//如果手机号错误
					DialogCreater.showOneBtnDialogForWranWithImg(context,context.getString(R.string.cyberpay_pay_error_mobilefalse));
					
					}
 				}
			}
		});
		this.addView(rl);
	}

	/**
	 * Acts only when the button is disabled, and also clears the pressed look set on click.
	 */
	final void enableGetCodeButton() {
		if (codeButton != null&&!codeButton.isEnabled()) {
			codeButton.setEnabled(true);
			codeButton.setPressed(false);
		}
	}

	/**
	 * 取消：停止计时器，之后不再处理消息
	 */
	public void canceled() {
		isCanceled = true;
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	public EditText getCodeInput() {
		return codeInput;
	}

	public Map getSmsRequestParameters() {
		return smsParams;
	}

	public String getVercode() {
		return this.codeInput.getText().toString();
	}

	public EditText getVercodeEditText() {
		return codeInput;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Once canceled, every message is consumed with no effect.
		if (isCanceled)
			return true;
		if (msg.what == this.whatVercodeOk) {
			ProgressDialogCreater.hideProgressDialog();
			if (msg.obj != null) {
				vercode = (Vercode) msg.obj;

			}
			if (vercodeListener != null) {
				vercodeListener.onGeted(vercode.vaid);
			}
		}else if (msg.what == WHAT_MSG_GET_SMSCODE_OK) {
			// 下面将短信验证码自动赋值到editext上
			codeInput.setText((String) msg.obj);
		}else if (msg.what == this.whatVercodeError) {
			ProgressDialogCreater.hideProgressDialog();
			if (vercodeListener != null) {
				vercodeListener.onGeted("");
			}
			ResponseInfo response = (ResponseInfo) msg.obj;
			// CPFO010 in either code field gets a dialog whose button finishes the hosting
			// context, which must be an Activity. Returning here skips the countdown stop and
			// button reset below.
			if ("CPFO010".equals(response.getRetCode()) 
					|| "CPFO010".equals(response.getRespCode())) {
				DialogCreater.showOneBtnDialogForErrorWithImg(context, 
						response.getRetMsg(), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						((Activity) context).finish();
					}
					
				});
				return true;
			}
			// Any other error shows the response's toString text.
			DialogCreater.showOneBtnDialogForErrorWithImg(context, response.toString());
			// 关闭“秒”计数器
			if (countDownTimer != null) {
				countDownTimer.cancel();
				countDownTimer = null;
			}
			// 放开按钮
			enableGetCodeButton();
			if (Util.isEmpty(btnText)) {
				//使用资源中的默认按钮文字
				btnText = context.getString(R.string.cyberpay_common_get_vercode);
				
			}
			codeButton.setText(btnText);

		}else if (msg.what == this.whatProgress) {
			ProgressDialogCreater.showProgressDialog(context);
		}
		return true;
	}

	/**
	 * 此方法可以用于动态修改按钮上的文字
	 * @param btnString
	 */
	public void setBtnText(String btnString){
		// Stored so later resets show this text instead of the resource default.
		this.btnText = btnString;
		this.codeButton.setText(btnString);
	}
	
	/**
	 * 此方法用于设置选中卡的信息，主要用于取卡上面的手机号
	 */
	public void setCurrentCardInfo(CardInfo cardInfo){
		this.cardInfo = cardInfo;
		
	}
	/**
	 * 此方法用于设置验证码的hint
	 * @param resid for editext
	 */
	public void setEDTHint(int resid){
		this.codeInput.setHint(resid);
	}
	
	/**
	 * 此方法用于当输入手机号为空时的提示语字符串
	 * @param inputErrorMsg
	 */
	public void setInputErrorMsg(String inputErrorMsg){
		this.inputErrorMsg = inputErrorMsg;
	}

	public void setOnVercodeListener(VercodeListener vercodeListener) {
		this.vercodeListener = vercodeListener;
	}

	/**
	 * 设置接收方editview
	 */
	public void setRcvObj(EditText rcvEditText){
		this.rcvEdit = rcvEditText;
	}
	
	/**
	 * 设置接收方手机号，未设置接收方EditView时使用
	 * @param rcvStr
	 */
	public void setRcvObj(String rcvStr){
		// The EditText takes precedence at click time; when one is set, each click overwrites this
		// string with the number it resolved.
		this.rcvPhone = rcvStr;
	}
	 
	/**
	 * 停止计时器，清空验证码并恢复获取按钮
	 */
	public void stopTimer() {
		// Does nothing unless a countdown exists. Calling onFinish directly sets "获取", which the
		// code below then overwrites with btnText.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer.onFinish();
			countDownTimer = null;
			enableGetCodeButton();
			// Unlike the error path, this also clears the typed code.
			codeInput.setText("");
			//使用资源中的默认按钮文字
			if(Util.isEmpty(btnText)){
				btnText = context.getString(R.string.cyberpay_common_get_vercode);
			}
			codeButton.setText(btnText);
		}
	}
}
