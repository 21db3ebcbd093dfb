/*
 * Custom view that draws up to three page titles on one line and changes page on taps. onDraw
 * reads the pager's current item on every frame, so onPageSelected only has to invalidate.
 * onTouchEvent maps which horizontal third was tapped to the previous or next page. Height comes
 * from the text size plus padding, and the width is whatever the parent offers.
 */
package com.torvatec.ifm.ui.complex.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.torvatec.ifm.ui.app.RMAttributeValues;

/**
 * 标题指示器: 当前页标题居中(主题色, 下划线), 前一页标题靠左、后一页标题靠右(灰色);
 * 点左边三分之一翻到前一页, 点右边三分之一翻到后一页。
 */
public class RMTitlePageIndicator extends View implements RMPageIndicator,
		ViewPager.OnPageChangeListener {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int color;
	/**
	 * 10 dp in pixels, used as the side inset, the vertical padding and the base of the underline
	 * thickness.
	 */
	private final int pad;
	private ViewPager viewPager;

	public RMTitlePageIndicator(Context context) {
		super(context);
		// The current title and its underline use theme color index 2 from RMAttributeValues.
		color = new RMAttributeValues(context).getColor(2);
		pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				getResources().getDisplayMetrics()));
	}

	@Override
	public void setViewPager(ViewPager view) {
		viewPager = view;
		view.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// One line of text plus pad above and below; e.g. font spacing 42 px and pad 30 px give
		// 102 px, unless the parent's spec limits it.
		int height = (int) (paint.getFontSpacing() + 2 * pad);
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	private String title(int position) {
		CharSequence title = viewPager.getAdapter().getPageTitle(position);
		// A null title is drawn as an empty string so drawText is never given null.
		return title == null ? "" : title.toString();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until setViewPager has been given a pager that has an adapter.
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int current = viewPager.getCurrentItem();
		int count = viewPager.getAdapter().getCount();
		// ascent is negative, so subtracting it puts the top of the text at pad; e.g. pad 30 and
		// ascent -38 give baseline 68.
		float baseline = pad - paint.ascent();
		// The side titles are drawn in gray first; the color then switches for the center title,
		// and this line resets it on every frame.
		paint.setColor(0xFF999999);
		if (current > 0) {
			canvas.drawText(title(current - 1), pad, baseline, paint);
		}
		if (current < count - 1) {
			String next = title(current + 1);
			// Right-aligns the next title by subtracting its measured width from the right inset.
			canvas.drawText(next, getWidth() - pad - paint.measureText(next), baseline, paint);
		}
		// Guards an empty adapter: with count 0 and current 0, no title is drawn.
		if (current < count) {
			String text = title(current);
			float width = paint.measureText(text);
			// e.g. a view 600 px wide and a title 200 px wide start the title at x 200.
			float left = (getWidth() - width) / 2;
			paint.setColor(color);
			canvas.drawText(text, left, baseline, paint);
			// The underline spans the title's width and is pad / 3 pixels thick at the bottom
			// edge; integer division, so pad 30 gives 10.
			canvas.drawRect(left, getHeight() - pad / 3, left + width, getHeight(), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewPager == null) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int current = viewPager.getCurrentItem();
			// e.g. at width 600, a tap below x 200 goes back, one above 400 goes forward, and the
			// middle does nothing; on the first and last pages the outward tap is ignored.
			if (event.getX() < getWidth() / 3 && current > 0) {
				viewPager.setCurrentItem(current - 1);
			} else if (event.getX() > getWidth() * 2 / 3
					&& current < viewPager.getAdapter().getCount() - 1) {
				viewPager.setCurrentItem(current + 1);
			}
		}
		// Returning true for every event, including ACTION_DOWN, is what lets this view receive
		// the later ACTION_UP.
		return true;
	}

	@Override
	public void onPageSelected(int position) {
		// A repaint is enough because onDraw reads the current item itself.
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
