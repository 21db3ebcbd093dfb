/*
 * Shows a web page in a WebView, taking the address from the "url" extra and choosing the title by
 * comparing that address with AppConfig.url and several fixed addresses. The back row and the back
 * key step back through the page history while there is any, and close the screen once none is
 * left; the close text closes it at once. loadPage sets up storage, caching and zoom, loads the
 * page, shows the loading dialog, and then attaches the WevieWebViewClient and WevieChromeClient.
 */
package com.brivavia.activity.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavia.R;
import com.brivavia.config.AppConfig;
import com.brivavia.plugin.LoadingDialog;

/**
 * 所属模块: 浏览器 描述: 调取电子政务网上办事大厅
 */
public class WevieActivity extends Activity implements View.OnClickListener {

	private RelativeLayout backLayout;

	private WebView webView;

	private String url;

	private Intent intent;

	private TextView titleText, closeText;

	int loadedPageCount = 0;

	private int backKeyCode = KeyEvent.KEYCODE_BACK;

	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wevie);
		initViews();
		loadPage();
	}

	public void initViews() {
		webView = (WebView) findViewById(R.id.webView1);
		backLayout = (RelativeLayout) findViewById(R.id.rl_goback);

		titleText = (TextView) findViewById(R.id.tv_topbar_title);
		closeText = (TextView) findViewById(R.id.tv_topbar_guanbi);
		closeText.setText(R.string.title_activity_FLSH);

		loadingDialog = new LoadingDialog(this);

		backLayout.setOnClickListener(this);
		closeText.setOnClickListener(this);
	}

	public void loadPage() {
		intent = getIntent();
		// The extra must be present, because a null url makes the equals call below throw.
		url = intent.getStringExtra("url");
		// 用来区分扫一扫与主页栏目
		if (url.equals(AppConfig.url)) {
			// AppConfig.url is the address OpenUrlTask stores before it opens this screen; an
			// address matching none of these tests keeps the layout's title text.
			titleText.setText(R.string.menu_user_pay_xianshang);
		} else if (url.equals("http://www.agreement-host.example/contract.html")) {
			titleText.setText(R.string.text_agreement);

		} else if (url.equals("http://spzx.panyu.gov.cn/PanyuWeixin/personal")) {
			titleText.setText(R.string.menu_user_Personalservices);
		} else if (url.equals("http://spzx.panyu.gov.cn/PanyuWeixin/company")) {
			titleText.setText(R.string.menu_user_Companiesact);
		} else if (url.equals("http://spzx.panyu.gov.cn/PanyuWeixin/department")) {
			titleText.setText(R.string.menu_user_Departments);
		} else if (url.equals("http://spzx.panyu.gov.cn/PanyuWeixin/town")) {
			titleText.setText(R.string.menu_user_TownsServices);
		}
		System.out.println("传过来的路径：" + url);

		WebSettings websettings = webView.getSettings();

		// 支持 JavaScript
		websettings.setJavaScriptEnabled(true);
		// 此方法用来开启DOM存储功能，DOM storage标签保存显示到本地。
		websettings.setDomStorageEnabled(true);
		// 开启数据库存储权限
		websettings.setDatabaseEnabled(true);
		// 数据库存储路径：应用私有目录下的 cache 目录
		websettings.setDatabasePath(this.getApplicationContext()
				.getDir("cache", Context.MODE_PRIVATE).getPath());
		// 设置当webview使用自带cache的时候的模式
		websettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 设置此属性，可任意比例缩放。
		websettings.setUseWideViewPort(true);
		websettings.setLoadWithOverviewMode(true);
		websettings.setSupportZoom(true);
		// 自带的缩放控制
		websettings.setBuiltInZoomControls(true);
		// Zoom works by pinch only: the built-in controls are on, but their on-screen buttons are
		// hidden.
		websettings.setDisplayZoomControls(false);
		// 开启WebView 缓存
		websettings.setAppCacheEnabled(true);

		webView.loadUrl(url);
		// 显示加载对话框
		loadingDialog.show();

		webView.setWebViewClient(new WevieWebViewClient(this));
		
		webView.setWebChromeClient(new WevieChromeClient(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Returns true only when a page in the history was used; back with no history finishes the
		// screen and returns false, and any other key returns false without calling the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack() == true) {
			webView.goBack();
			consumed = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}

		return consumed;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.tv_topbar_guanbi:
			this.finish();
			break;

		case R.id.rl_goback:
			// backKeyCode starts as KEYCODE_BACK, so with that value the test rests only on
			// whether the WebView has history.
			if (backKeyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
				webView.goBack();
				// 加载过的页数超过两页时显示关闭按钮
				if (loadedPageCount > 2) {
					closeText.setVisibility(View.VISIBLE);
				}
			} else {

				this.finish();
			}
			break;
		}
	}

	
}
