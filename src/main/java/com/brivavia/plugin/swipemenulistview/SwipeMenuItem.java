package com.brivavia.plugin.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单项。
 */
public class SwipeMenuItem {
	int id;
	String title;
	int titleSize;
	int titleColor;
	int width;
	Drawable background;

	public SwipeMenuItem(Context context) {
	}

	/** 编号 */
	public void setId(int id) {
		this.id = id;
	}

	/** 文字 */
	public void setTitle(String title) {
		this.title = title;
	}

	/** 文字大小（sp） */
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	/** 文字颜色 */
	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	/** 宽度（px） */
	public void setWidth(int width) {
		this.width = width;
	}

	/** 背景 */
	public void setBackground(Drawable background) {
		this.background = background;
	}
}
