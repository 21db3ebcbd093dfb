/*
 * Pages a fixed ImageView array, one view per page, and uses each view as its own page key.
 * instantiateItem adds the element and returns it, isViewFromObject compares by identity, and
 * destroyItem removes it. An empty array gives zero pages.
 */
package com.brivavia.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 广告轮播：每页一张图。
 */
public class BannerAdapter extends PagerAdapter {
	private ImageView[] images;

	public BannerAdapter(ImageView[] images) {
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(images[position]);
		return images[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
