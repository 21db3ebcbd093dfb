package com.brivavia.plugin.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：按加入顺序排列的菜单项，下标即点击回调的 index。
 */
public class SwipeMenu {
	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	/**
	 * 加入一个菜单项。
	 */
	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
