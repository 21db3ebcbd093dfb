/*
 * Builds a pager screen from a subclass that supplies the fragments, per-page icons and titles,
 * and picks a tab or title indicator placed at the top or bottom. onCreate inflates the layout,
 * inserts the indicator, attaches an adapter over the fragment list, then links the indicator to
 * the pager. restart repeats the same steps, and initNaviView first removes any earlier indicator,
 * so a second call replaces it rather than adding another. The subclass getters are read again on
 * each setup, so they should return consistent values within one pass.
 */
package com.torvatec.ifm.ui.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torvatec.ifm.pad.ui.R;
import com.torvatec.ifm.ui.complex.viewpagerindicator.RMIconPagerAdapter;
import com.torvatec.ifm.ui.complex.viewpagerindicator.RMPageIndicator;
import com.torvatec.ifm.ui.complex.viewpagerindicator.RMTabPageIndicator;
import com.torvatec.ifm.ui.complex.viewpagerindicator.RMTitlePageIndicator;

import java.util.List;

public abstract class RMNavigateActivity extends RMActivityBase {

	private ViewGroup view;
	private ViewPager mPager;
	private MPagerAdapter mAdapter;
	private View indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.rm_navigate_activity, null);
		setContentView(view);
		initNaviView();
		mPager = (ViewPager) view.findViewById(R.id.pager);
		mAdapter = new MPagerAdapter(getSupportFragmentManager(), getBoundFragments(), getIconResIds(), getTitles());
		mPager.setAdapter(mAdapter);
		// The offscreen limit equals the page count, so every page stays attached once created;
		// for example, four fragments give a limit of 4. getBoundFragments is called a second time
		// here, so it should return a list of the same size as the one given to the adapter.
		mPager.setOffscreenPageLimit(getBoundFragments().size());
		// The cast must match the indicator type created in initNaviView. getmNaviType has to
		// return the same value both times, or a ClassCastException follows.
		if (getmNaviType() == NaviType.TAB) {
			((RMTabPageIndicator) indicator).setViewPager(mPager);
		} else {
			((RMTitlePageIndicator) indicator).setViewPager(mPager);
		}
	}

	/**
	 * 更新导航视图
	 */
	public void initNaviView() {
		// Removes an indicator left at either end by an earlier call. For an empty layout
		// getChildAt returns null and instanceof is false, so nothing is removed.
		if (view.getChildAt(0) instanceof RMPageIndicator) {
			view.removeViewAt(0);
		}
		if (view.getChildAt(view.getChildCount() - 1) instanceof RMPageIndicator) {
			view.removeViewAt(view.getChildCount() - 1);
		}
		if (getmNaviType() == NaviType.TAB) {
			RMTabPageIndicator indicator = new RMTabPageIndicator(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			indicator.setLayoutParams(params);
			if (getmNaviGravity() == NaviGravity.TOP) {
				view.addView(indicator, 0, params);
			} else {
				// Bottom placement inserts at index 1, directly after the layout's first child,
				// rather than appending at the end.
				view.addView(indicator, 1, params);
			}
			this.indicator = indicator;
		} else {
			RMTitlePageIndicator indicator = new RMTitlePageIndicator(this);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			indicator.setLayoutParams(params);
			if (getmNaviGravity() == NaviGravity.TOP) {
				view.addView(indicator, 0, params);
			} else {
				view.addView(indicator, 1, params);
			}
			this.indicator = indicator;
		}

	}

	/**
	 * 图标标签式 图标顺序要与标题相同
	 * 
	 * @return
	 */
	public abstract int[] getIconResIds();

	/**
	 * 标签顺序要与标题相同
	 * 
	 * @return
	 */
	public abstract String[] getTitles();

	/**
	 * 设置类型
	 * 
	 * @return
	 */
	public abstract NaviType getmNaviType();

	/**
	 * 设置显示位置
	 * 
	 * @return
	 */
	public abstract NaviGravity getmNaviGravity();

	/**
	 * 返回绑定的fragment集合
	 * 
	 * @return
	 */
	public abstract List<Fragment> getBoundFragments();

	/**
	 * 导航类型
	 *
	 */
	public enum NaviType {
		TAB, TITTLE
	}

	/**
	 * 导航位置
	 *
	 */
	public enum NaviGravity {
		TOP, BOTTOM,
	}

	/**
	 * fragment适配器
	 * 
	 */
	public class MPagerAdapter extends FragmentStatePagerAdapter implements
			RMIconPagerAdapter {

		private List<Fragment> fragments;
		private int[] iconResIds;
		private String[] titles;

		public MPagerAdapter(FragmentManager fm,
				List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		public MPagerAdapter(
				FragmentManager fm, List<Fragment> fragments,
				int[] iconResIds, String[] titles) {
			super(fm);
			this.fragments = fragments;
			this.iconResIds = iconResIds;
			this.titles = titles;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getIconResId(int position) {
			// A null or empty icon array yields 0 for every page. Otherwise the array must have an
			// entry for each position.
			if (iconResIds == null || iconResIds.length == 0) {
				return 0;
			}
			return iconResIds[position];
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles wrap by modulo; for example, with 3 titles, page 4 shows titles[1]. An empty
			// array gives an empty title. The two-argument constructor leaves titles null, so this
			// call needs the four-argument form.
			return titles.length == 0 ? "" : titles[position % titles.length];
		}

	}

	protected void restart() {
		initNaviView();
		mPager = (ViewPager) view.findViewById(R.id.pager);
		mAdapter = new MPagerAdapter(getSupportFragmentManager(),
				getBoundFragments(), getIconResIds(), getTitles());
		mPager.setAdapter(mAdapter);
		mPager.setOffscreenPageLimit(getBoundFragments().size());
		if (getmNaviType() == NaviType.TAB) {
			((RMTabPageIndicator) indicator).setViewPager(mPager);
		} else {
			((RMTitlePageIndicator) indicator).setViewPager(mPager);
		}
	}
}
