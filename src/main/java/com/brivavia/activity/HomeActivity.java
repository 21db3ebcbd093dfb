/*
 * Main screen with three bottom tabs, each tied to a fragment class. onCreate fills a static
 * class-to-fragment map, shows the home fragment and then listens for tab changes; each change
 * looks up the fragment by class and hands it to showFragment. The back key is intercepted and
 * routed to a two-press exit.
 */
package com.brivavia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brivavia.R;
import com.brivavia.application.MainApplication;
import com.brivavia.fragment.AppFragment;
import com.brivavia.fragment.HomeFragment;
import com.brivavia.fragment.UserFragment;
import com.brivavia.plugin.ToastUtil;
import com.brivavia.util.PreferenceUtils;

import java.util.HashMap;

/**
 * 
 * 主页面
 * 
 */
public class HomeActivity extends FragmentActivityBase implements
		RadioGroup.OnCheckedChangeListener {

	/** Fragment缓存 */
	private static HashMap<Class<? extends Fragment>, Fragment> fragmentCache = new HashMap<Class<? extends Fragment>, Fragment>();

	/** 底部Tab RadioGroup */
	private RadioGroup radioGroup;
	/** 主页RadioButton */
	private RadioButton homeRadio;
	/** 应用页RadioButton */
	private RadioButton appRadio;
	/** 我的银行页RadioButton */
	private RadioButton userRadio;
	/** 当前显示的Fragment */
	private Class currentFragmentClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		// 底部Tab RadioGroup
		radioGroup = (RadioGroup) findViewById(R.id.rg_main);
		// 主页RadioButton
		homeRadio = (RadioButton) findViewById(R.id.rb_main_home);
		// 应用页RadioButton
		appRadio = (RadioButton) findViewById(R.id.rb_main_app);
		// 我的银行页RadioButton
		userRadio = (RadioButton) findViewById(R.id.rb_main_user);

		// 初始化Fragment
		initFragments();

		// 默认显示主页Fragment
		currentFragmentClass = HomeFragment.class;
		// initFragments, called just above, puts new instances into the static map on every
		// onCreate, replacing those of any earlier instance. The lookup must follow it, or it
		// yields null and showFragment does nothing.
		Fragment homeFragment = fragmentCache.get(currentFragmentClass);
		showFragment(homeFragment, R.id.fragement_content);

		// 设置Tab监听器
		radioGroup.setOnCheckedChangeListener(this);
	}

	/**
	 * 初始化Fragment
	 */
	private void initFragments() {
		// 主页Fragment
		fragmentCache.put(HomeFragment.class, new HomeFragment());
		// 应用页Fragment
		fragmentCache.put(AppFragment.class, new AppFragment());
		// 我的银行Fragment
		fragmentCache.put(UserFragment.class, new UserFragment());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id matching none of the three buttons keeps the previous class, so the current
		// fragment is shown again.
		if (checkedId == homeRadio.getId()) {
			currentFragmentClass = HomeFragment.class;
		} else if (checkedId == appRadio.getId()) {
			currentFragmentClass = AppFragment.class;
		} else if (checkedId == userRadio.getId()) {
			currentFragmentClass = UserFragment.class;
		}
		System.out.println("碎片是："+currentFragmentClass);
		showFragment(fragmentCache.get(currentFragmentClass), R.id.fragement_content);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean continueDispatch = true; 
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 拦截返回键
			// 停止向下继续传递返回键,当前操作完成
			continueDispatch = false;
			handleBackPress();
		} else {
			// Other keys keep the parent's handling and result.
			continueDispatch = super.onKeyDown(keyCode, event);
		}
		return continueDispatch;
	}

	/**
	 * True from the first back press on; handleBackPress reads it to choose between the hint and
	 * the exit.
	 */
	boolean exitPending = false;
	/**
	 * Built with this activity; it receives the delayed message 0 that handleBackPress queues.
	 */
	Handler handler = new HomeMessageHandler(this);

	public void handleBackPress() {
		// First press sets exitPending, shows a hint and queues message 0 for 2 000 ms later. A
		// press while exitPending is set clears the stored user info and session key, opens the
		// home screen and ends the process.
		if (!exitPending) {
			exitPending = true;
			ToastUtil.show(HomeActivity.this, "再点一次退出");
			handler.sendEmptyMessageDelayed(0, 2000L);
		} else {
			// User data is cleared first because System.exit ends the process and nothing after it
			// runs.
			PreferenceUtils.clearUserInfo(this);
			MainApplication.sessionKey="";
			Intent intent = new Intent("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.HOME");
			startActivity(intent);
			System.exit(0);
			finish();
		}
	}
}
