/*
 * setViewPager builds one tab for each adapter page and registers this view as the pager's
 * listener. onPageSelected then recolors every tab and uses the child index as the page index, so
 * the tabs must stay the only children, in page order. Clicks go straight back to the pager
 * through setCurrentItem.
 */
package com.torvatec.ifm.ui.complex.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvatec.ifm.ui.app.RMAttributeValues;

/**
 * 标签页指示器: 每页一个等宽标签(标题, 适配器为 RMIconPagerAdapter 且图标不为 0 时标题上方加图标),
 * 点击标签翻到该页, 当前页的标签为主题色。
 */
public class RMTabPageIndicator extends LinearLayout implements RMPageIndicator,
		ViewPager.OnPageChangeListener {
	private final RMAttributeValues attrValues;
	private ViewPager viewPager;

	public RMTabPageIndicator(Context context) {
		super(context);
		attrValues = new RMAttributeValues(context);
		// The background takes color index 2 from RMAttributeValues.getColor(3); the selected tab
		// uses getColor(1).
		setBackgroundColor(attrValues.getColor(3));
	}

	@Override
	public void setViewPager(ViewPager view) {
		viewPager = view;
		// setOnPageChangeListener replaces any listener already set on the pager.
		view.setOnPageChangeListener(this);
		// Clearing first lets setViewPager be called again, e.g. after the page count changes,
		// without leaving duplicate tabs.
		removeAllViews();
		PagerAdapter adapter = view.getAdapter();
		// 8 dp converted to pixels; e.g. on a screen with density 2.0 the vertical padding is 16
		// px.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				getResources().getDisplayMetrics());
		// The adapter must be set on the pager before binding, because getAdapter is used here
		// without a null check.
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, pad, 0, pad);
			// The icon appears only for RMIconPagerAdapter pages whose id is non-zero, and sits
			// above the title text.
			if (adapter instanceof RMIconPagerAdapter
					&& ((RMIconPagerAdapter) adapter).getIconResId(i) != 0) {
				tab.setCompoundDrawablesWithIntrinsicBounds(0,
						((RMIconPagerAdapter) adapter).getIconResId(i), 0, 0);
			}
			// The anonymous listener needs a final copy of i to capture.
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			// Width 0 with weight 1 splits the row equally; e.g. four tabs each get a quarter of
			// the width.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Colors the tabs for the page already showing, since binding does not fire a selection
		// event.
		onPageSelected(view.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setSelected(i == position);
			// The selected tab gets the theme color and all others a fixed gray, so every tab is
			// reset on each change.
			tab.setTextColor(i == position ? attrValues.getColor(1) : 0xFF666666);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
