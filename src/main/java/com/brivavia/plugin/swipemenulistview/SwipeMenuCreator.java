package com.brivavia.plugin.swipemenulistview;

/**
 * 为列表的每一行建侧滑菜单。
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
