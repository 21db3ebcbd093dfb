package com.torvatec.ifm.ui.complex.viewpagerindicator;

/**
 * 带图标的页面适配器: 标签页指示器在标题上方显示图标
 */
public interface RMIconPagerAdapter {

	/** 第 index 页的图标, 0 为无图标 */
	int getIconResId(int index);
}
