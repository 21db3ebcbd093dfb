/*
 * Fills the inherited icon, tickerText and defaults fields from a notification item, keeping a
 * reference to that item.
 */
package com.torvatec.ifm.ui.app;

import android.app.Notification;

import com.torvatec.ifm.ui.model.RMNotificationItem;

public class RMNotification extends Notification{
	private RMNotificationItem item;
	
	public void initRMNotification(RMNotificationItem item){
		this.item = item;
		this.icon = item.getIcon();
		this.tickerText = item.getTickerText();
		this.defaults = item.getDefaults();
	}
	
}
