package com.brivavia.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.util.FormatUtils;

public class AboutActivity extends ActivityBase implements View.OnClickListener{

	private RelativeLayout backLayout;
	/*页面title*/
	private TextView titleView,copyrightView,companyView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		//页面后退按钮
		backLayout = (RelativeLayout) findViewById(R.id.rl_goback);
		//页面title设置
		titleView = (TextView) findViewById(R.id.tv_topbar_title);
		titleView.setText(R.string.title_activity_about);
		//版权文字
		copyrightView = (TextView) findViewById(R.id.tv_copyright);
		//公司名称
		companyView = (TextView) findViewById(R.id.tv_copo);
		//应用名称+版本信息
		companyView.setText(getAppVersionText());
		//获取当前年份
		String endDate = FormatUtils.currentDate().substring(0, 4);
		//版权信息
		String copyrights = String.format(getResources().getString(R.string.hint_copyright),"2012",endDate);
		copyrightView.setText(copyrights);
		
		backLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rl_goback:
			//关闭本页面
			finish();
			break;
		}
		
	}
	//获取当前app版本
	public String getAppVersionText(){
		// Stays empty if the package lookup throws; the trace is printed and the company line
		// shows nothing.
		String versionText = "";
		// 获取本地软件版本号
		PackageInfo pkg;
		try {
			pkg = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionText = "示例钱包" + pkg.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionText;
	}
}
