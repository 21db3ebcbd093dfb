/*
 * Builds a swipe menu with one item for ParkingActivity: id 1, a fixed title at size 14 in white,
 * on a red background.
 */
package com.brivavia.activity.app;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.brivavia.plugin.swipemenulistview.SwipeMenu;
import com.brivavia.plugin.swipemenulistview.SwipeMenuCreator;
import com.brivavia.plugin.swipemenulistview.SwipeMenuItem;

class DeleteMenuCreator implements SwipeMenuCreator {
	final ParkingActivity activity;
	private final int itemWidth;

	DeleteMenuCreator(ParkingActivity activity, int itemWidth) {
		this.activity = activity;
		this.itemWidth = itemWidth;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(this.activity);
		deleteItem.setId(1);
		deleteItem.setTitle("删除");
		deleteItem.setTitleSize(14);
		deleteItem.setTitleColor(Color.WHITE);
		// The item width is a fifth of itemWidth using integer division, e.g. 1080 gives 216 and
		// 1084 also gives 216.
		deleteItem.setWidth(this.itemWidth / 5);
		deleteItem.setBackground(new ColorDrawable(Color.RED));
		menu.addMenuItem(deleteItem);
	}
}
