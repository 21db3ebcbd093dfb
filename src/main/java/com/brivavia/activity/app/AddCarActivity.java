/*
 * Screen where a user composes a plate number from a prefix text, a letter chosen from an A to Z
 * dialog and typed digits, then submits it as an add request. onCreate binds the views, sets
 * default texts and calls initProvinceData to fill the prefix grid and the letter array. onClick
 * either opens the letter dialog or checks the three parts and hands a request bean to
 * UpdateCarTask. Both the back button and the system back start a new ParkingActivity, because
 * ParkingActivity finishes itself when it opens this screen.
 */
package com.brivavia.activity.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.activity.ActivityBase;
import com.brivavia.adapter.SimpleListAdapter;
import com.brivavia.bean.request.UpdCarInfRequestBean;
import com.brivavia.error.ErrorMessages;
import com.brivavia.plugin.ClearEditText;
import com.brivavia.plugin.MultiGridView;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddCarActivity extends ActivityBase implements View.OnClickListener{

	private RelativeLayout backButton;

	private TextView titleView;

	/**
	 * Package-private, so other classes in this package can read and change it; its text becomes
	 * the first part of the plate built in onClick.
	 */
	TextView provinceText;

	TextView letterText;

	private ClearEditText carNumberInput;

	private TextView parkFeeButton;

	private MultiGridView provinceGrid;

	private SimpleListAdapter provinceAdapter;

	List<String> provinces;

	/**
	 * Filled by initProvinceData during onCreate, before any tap can reach showLetterDialog, which
	 * passes it to the dialog builder.
	 */
	String[] letters;

	private AlertDialog letterDialog;
	
	private String carNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_car);
		backButton = (RelativeLayout) findViewById(R.id.rl_goback);
		titleView = (TextView) findViewById(R.id.tv_topbar_title);
		titleView.setText(R.string.title_activity_parking_new);
		provinceText = (TextView) findViewById(R.id.tv_province);
		letterText = (TextView) findViewById(R.id.tv_letter);
		parkFeeButton = (TextView) findViewById(R.id.tv_get_park_fee);
		carNumberInput = (ClearEditText) findViewById(R.id.et_car_num);
		provinceGrid = (MultiGridView) findViewById(R.id.gv_province);
		// These defaults mean only the typed digits are needed before the add request can be sent.
		provinceText.setText("粤");
		letterText.setText("A");
		backButton.setOnClickListener(this);
		letterText.setOnClickListener(this);
		parkFeeButton.setOnClickListener(this);
		initProvinceData();
	}

	/**
	 * 初始化省份数据
	 */
	public void initProvinceData() {
		letters = new String[26];
		for (int i = 0; i < 26; i++) {
			// 65 is 'A' in ASCII, so i = 0 gives "A" and i = 25 gives "Z".
			char c = (char) (65 + i);
			letters[i] = String.valueOf(c);
		}
		provinces = new ArrayList<String>();
		// Arrays.asList returns a fixed-size list of 34 entries; set works on it, but add or
		// remove throws UnsupportedOperationException.
		provinces = Arrays.asList(
				"粤", "皖", "澳", "京", 
				"闽", "甘", "桂", "贵", 
				"琼", "冀", "豫", "黑", 
				"鄂", "湘", "吉", "苏", 
				"赣", "辽", "蒙", "宁", 
				"青", "鲁", "晋", "陕", 
				"沪", "川", "台", "津", 
				"藏", "港", "新", "云", 
				"浙", "渝");
		provinceAdapter = new SimpleListAdapter(this, provinces,
				R.layout.province_list_item);
		provinceGrid.setAdapter(provinceAdapter);
		provinceGrid.setOnItemClickListener(new AddCarItemListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_goback:
			startActivity(new Intent(AddCarActivity.this,ParkingActivity.class));
			finish();
			break;
		case R.id.tv_letter:
			showLetterDialog();
			break;
		case R.id.tv_get_park_fee:
			// Only exactly empty strings are rejected; a part holding a single space counts as
			// filled.
			if(provinceText.getText().toString().equals("")||letterText.getText().toString().equals("")||carNumberInput.getText().toString().equals("")){
				ToastUtil.show(getApplicationContext(), ErrorMessages.getMessage("799993"));
			}else{
				// The parts are joined with no separator, e.g. prefix "X", letter "B" and input
				// "12345" give "XB12345".
				carNumber=provinceText.getText().toString()+letterText.getText().toString()+carNumberInput.getText().toString();
				UpdCarInfRequestBean updCarInfRequestBean=new UpdCarInfRequestBean();
				updCarInfRequestBean.addBaseInfo();
				updCarInfRequestBean.setBusCode("650004");
				updCarInfRequestBean.setCarNumber(carNumber);
				updCarInfRequestBean.setOprFlag("A");
				// The user id is read from stored preferences under the key "userId".
				updCarInfRequestBean.setUserId(PreferenceUtils.getString(this, "userId"));
				addCar(updCarInfRequestBean);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 加载字母选择窗体
	 */
	public void showLetterDialog() {
		// A new dialog is built on every tap and replaces the earlier reference in letterDialog; a
		// picked item is handled by AddCarDialogListener.
		letterDialog = new AlertDialog.Builder(this).setItems(letters,
				new AddCarDialogListener(this)).create();
		letterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		letterDialog.show();

		// get screem info
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		// set dialog width and height
		android.view.WindowManager.LayoutParams params = letterDialog
				.getWindow().getAttributes();
		params.width = screenWidth;
		params.height = screenHeight * 1 / 2;
		letterDialog.getWindow().setAttributes(params);
	}
	
	/**
	 * 添加一辆车信息
	 * 
	 * @param requestBean
	 */
	private void addCar(UpdCarInfRequestBean requestBean) {
		new UpdateCarTask(AddCarActivity.this, requestBean).execute();
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed() is not called; finish() closes this screen once the new list
		// screen has been started.
		startActivity(new Intent(AddCarActivity.this,ParkingActivity.class));
		finish();
	};

}
