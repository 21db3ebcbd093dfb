/*
 * Shows a car's parking fee and lets the user pick a payment mode and pay. onCreate binds the
 * views, starts a fee query for the car passed in as "carInf", then selects mode "0" and builds
 * the password dialog. Tapping a mode row sets that row's icon to the checked image, sets the
 * others to unchecked, and stores the mode string in PayModeSelector. The next button reads that
 * mode: any mode other than "0" sends a pay request carrying amount and orderNo, while mode "0"
 * first runs a state check for the amount through PayStateCheckService.
 */
package com.brivavia.activity.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.cyberpay.assist.main.CyberPay;
import com.lanvelix.cyberpay.assist.main.CyberPayListener;
import com.brivavia.R;
import com.brivavia.activity.ActivityBase;
import com.brivavia.adapter.MultiModeListAdapter;
import com.brivavia.bean.request.CheckPennyStateRequestBean;
import com.brivavia.bean.request.GetParkingFeeRequestBean;
import com.brivavia.bean.request.ParkingPayRequestBean;
import com.brivavia.plugin.BaseConfirmDialog;
import com.brivavia.service.CheckPennyStateService;
import com.brivavia.service.PayModeSelector;
import com.brivavia.util.PreferenceUtils;

/**
 * 所属模块: 停车交费 文件名: ParkingPayActivity.java 描述: 停车交费界面
 */
public class ParkingPayActivity extends ActivityBase implements View.OnClickListener {

	// 标题
	private RelativeLayout backLayout;
	private TextView titleText;
	// 内容
	private TextView infoText;
	TextView hintText;
	Button nextButton;
	// 支付方式
	private ImageView wxStateIcon,acctBalStateIcon,zxStateIcon,zxStateTwoIcon;
	private LinearLayout payModeAcctBalLayout,payModeWxLayout, payModeZxLayout,payModeZxTwoLayout;
	private TextView acctBalText;
	// 数据
	ListView listView;
	View inflatedView;
	String enteredPayPwd = "";
	/**
	 * Both start empty; the pay request and the state check send whatever value they hold at the
	 * moment of the tap.
	 */
	String amount = "";    		// [停车费] 
	String orderNo = "";		// 订单号
	MultiModeListAdapter adapter;
	Intent intent;
	PayModeSelector payModeSelector;

	CyberPay cyberPay;
	CyberPayListener cyberPayListener;
	
	BaseConfirmDialog passwordPopup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parking_pay);
		/* 加载视图 */
		inflatedView = getWindow().getDecorView();

		//标题
		backLayout = (RelativeLayout) findViewById(R.id.rl_goback);
		titleText = (TextView) findViewById(R.id.tv_topbar_title);
		titleText.setText(R.string.title_activity_parking);
		
		
		/*   内容 */
		infoText = (TextView) findViewById(R.id.tv_inf);
		listView = (ListView) findViewById(R.id.lv_list);
		hintText = (TextView) findViewById(R.id.tv_hint);
		nextButton = (Button) findViewById(R.id.bt_next);
		
		//支付方式
		payModeAcctBalLayout = (LinearLayout) findViewById(R.id.ll_pay_mode_acct_bal);
		acctBalStateIcon = (ImageView) findViewById(R.id.iv_acct_bal_state);
		acctBalText = (TextView) findViewById(R.id.tv_acct_bal);
		payModeWxLayout = (LinearLayout) findViewById(R.id.ll_pay_mode_wx);
		wxStateIcon = (ImageView) findViewById(R.id.iv_wx_state);
		payModeZxLayout = (LinearLayout) findViewById(R.id.ll_pay_mode_zx);
		payModeZxTwoLayout = (LinearLayout) findViewById(R.id.ll_pay_mode_zx_two);
		zxStateIcon = (ImageView) findViewById(R.id.iv_zx_state);
		zxStateTwoIcon = (ImageView) findViewById(R.id.iv_zx_state_two);
		
		/* 支付方式选择 */
		payModeSelector = new PayModeSelector(this, this);
		payModeSelector.setMode0Icon(acctBalStateIcon);
		payModeSelector.setMode1Icon(wxStateIcon);
		payModeSelector.setMode2Icon(zxStateIcon);
		// The empty string set here is replaced when initPayModeViews later sets "0", so the
		// screen opens with the acctBal row checked.
		payModeSelector.setDefaultPayMode("");
		//注册监听
		backLayout.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		payModeAcctBalLayout.setOnClickListener(this);
		payModeZxTwoLayout.setOnClickListener(this);
		payModeWxLayout.setOnClickListener(this);
		payModeZxLayout.setOnClickListener(this);
		// 一网通平台支付
		cyberPay = new CyberPay(getApplication());

		// 接收数据
		intent = getIntent();
		// getStringExtra gives null when the extra is missing, which leaves infoText empty and
		// makes the substring(1) call in fetchParkingFee throw.
		infoText.setText(intent.getStringExtra("carInf"));
		
		fetchParkingFee();
		initPayModeViews();
		// passwordPopup is built last, after every view and the selector exist.
		passwordPopup = new PayConfirmDialog(this, this, this);
		
	}
	
	/** 执行停车费请求 */
	private void fetchParkingFee() {
		GetParkingFeeRequestBean bean = new GetParkingFeeRequestBean();
		bean.addBaseInfo();
		// The car number is the shown text minus its first character, e.g. "X1234" gives "1234";
		// the text must be at least one character long.
		bean.setCarNumber(infoText.getText().toString().substring(1));
		bean.setUserId(PreferenceUtils.getString(this, "userId"));
		bean.setBusCode("650001");
		executeParkingFeeTask(bean);
	}
	
	/** 初始化支付方式 */
	private void initPayModeViews() {
		acctBalStateIcon.setImageResource(R.drawable.menu_user_pay_set);
		wxStateIcon.setImageResource(R.drawable.paymode_uncheck);
		zxStateIcon.setImageResource(R.drawable.paymode_uncheck);
		payModeSelector.setDefaultPayMode("0");
		// The balance shown is the "acctBal" string read from preferences at this point.
		acctBalText.setText(PreferenceUtils.getString(this, "acctBal"));
	}

	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_goback:
			finish();
			break;
		case R.id.bt_next:
			// Mode "0" goes through a state check first; modes "1" and "2" send the pay request
			// straight away with busCode "650002".
			if (!payModeSelector.getDefaultPayMode().equals("0")) {
				ParkingPayRequestBean bean = new ParkingPayRequestBean();
				bean.setUserId(PreferenceUtils.getString(this, "userId"));
				bean.setAmount(amount);
				bean.setOrderNo(orderNo);
				bean.setPayType(payModeSelector.getDefaultPayMode());
				bean.setBusCode("650002");
				bean.addBaseInfo();
				executePayTask(bean);
				
				
			} else {
				// The outcome of the check is handled inside PayStateCheckService; onClick does
				// nothing more after the call.
				CheckPennyStateService pennyStateService = new PayStateCheckService(this,
						this);
				CheckPennyStateRequestBean requestBean = new CheckPennyStateRequestBean();
				requestBean.setBusCode("620038");
				requestBean.setTxnAmt(amount);
				requestBean.setUserId(PreferenceUtils.getString(this, "userId"));
				requestBean.addBaseInfo();
				pennyStateService.checkPennyState(requestBean);
			}
			break;
	
		// Each mode row checks its own icon and unchecks the other three, so exactly one icon
		// shows the checked image after a tap.
		case R.id.ll_pay_mode_acct_bal:
			acctBalStateIcon.setImageResource(R.drawable.menu_user_pay_set);
			wxStateIcon.setImageResource(R.drawable.paymode_uncheck);
			zxStateIcon.setImageResource(R.drawable.paymode_uncheck);
			zxStateTwoIcon.setImageResource(R.drawable.paymode_uncheck);
			payModeSelector.setDefaultPayMode("0");
			break;
		case R.id.ll_pay_mode_wx:
			wxStateIcon.setImageResource(R.drawable.menu_user_pay_set);
			zxStateIcon.setImageResource(R.drawable.paymode_uncheck);
			acctBalStateIcon.setImageResource(R.drawable.paymode_uncheck);
			zxStateTwoIcon.setImageResource(R.drawable.paymode_uncheck);
			payModeSelector.setDefaultPayMode("1");
			break;
		case R.id.ll_pay_mode_zx:
			zxStateIcon.setImageResource(R.drawable.menu_user_pay_set);
			wxStateIcon.setImageResource(R.drawable.paymode_uncheck);
			zxStateTwoIcon.setImageResource(R.drawable.paymode_uncheck);
			acctBalStateIcon.setImageResource(R.drawable.paymode_uncheck);
			payModeSelector.setDefaultPayMode("2");
			break;
		// This row stores mode "2", the same string the zx row stores, so the next button treats
		// both rows alike.
		case R.id.ll_pay_mode_zx_two:
			zxStateTwoIcon.setImageResource(R.drawable.menu_user_pay_set);
			wxStateIcon.setImageResource(R.drawable.paymode_uncheck);
			zxStateIcon.setImageResource(R.drawable.paymode_uncheck);
			acctBalStateIcon.setImageResource(R.drawable.paymode_uncheck);
			payModeSelector.setDefaultPayMode("2");
			break;
		default:
			break;

		}
	}

	/** 执行停车费获取任务*/
	private void executeParkingFeeTask(GetParkingFeeRequestBean bean) {
		// Each call starts a new ParkingFeeQueryTask; fetchParkingFee calls it once, from
		// onCreate.
		new ParkingFeeQueryTask(this, bean).execute();
	}
	
	/** 执行支付任务*/
	void executePayTask(ParkingPayRequestBean bean) {
		// Package-visible; onClick calls it for every mode other than "0".
		new PayRequestTask(this, bean).execute();
	}
}
