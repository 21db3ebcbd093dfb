/*
 * Plain holder for the three values a notification is built from; every field starts at zero or
 * null until set, and the setters store values unchecked.
 */
package com.torvatec.ifm.ui.model;

/**
 * 通知内容: 图标、滚动提示文字、默认效果(Notification.DEFAULT_*)
 */
public class RMNotificationItem {
	private int icon;
	private CharSequence tickerText;
	/**
	 * The DEFAULT_* values are bit flags, so several effects combine here with bitwise OR.
	 */
	private int defaults;

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public CharSequence getTickerText() {
		return tickerText;
	}

	public void setTickerText(CharSequence tickerText) {
		this.tickerText = tickerText;
	}

	public int getDefaults() {
		return defaults;
	}

	public void setDefaults(int defaults) {
		this.defaults = defaults;
	}
}
