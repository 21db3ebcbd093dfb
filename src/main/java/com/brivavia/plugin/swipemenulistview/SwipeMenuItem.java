package com.brivavia.plugin.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单项。方法名沿用调用方（DeleteMenuCreator）的短名，含义见各方法。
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
	public void a(int id) {
		this.id = id;
	}

	/** 文字 */
	public void a(String title) {
		this.title = title;
	}

	/** 文字大小（sp） */
	public void b(int titleSize) {
		this.titleSize = titleSize;
	}

	/** 文字颜色 */
	public void c(int titleColor) {
		this.titleColor = titleColor;
	}

	/** 宽度（px） */
	public void d(int width) {
		this.width = width;
	}

	/** 背景 */
	public void a(Drawable background) {
		this.background = background;
	}
}
