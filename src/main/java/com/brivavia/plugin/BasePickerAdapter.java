/*
 * Wraps a ListView of the given items in a focusable popup and sends row clicks to the subclass,
 * which must implement onItemClick because the class is abstract. Each row shows its element's
 * toString through a plain ArrayAdapter. Nothing here closes the popup on a click; dismiss lets
 * the subclass do that after handling a choice.
 */
package com.brivavia.plugin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 列表选择弹框：逐行显示 data，点一行回调子类的 onItemClick（位置即 data 下标）。
 * 弹框用 Activity 建，所以锚点是未挂到窗口上的 View 也能显示。
 */
public abstract class BasePickerAdapter implements AdapterView.OnItemClickListener {
	private ListView listView;
	private PopupWindow popupWindow;

	public BasePickerAdapter(Context context, Activity activity, List data) {
		// 浅色主题：白底深色字
		Context light = new ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault_Light);
		listView = new ListView(light);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(new ArrayAdapter<Object>(light, android.R.layout.simple_list_item_1, data));
		listView.setOnItemClickListener(this);
		popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 有背景时点弹框外部和返回键才会关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * 显示前复位：回到第一行。
	 */
	public void reset() {
		// Scrolls so row 0 is at the top; the list data is unchanged.
		listView.setSelection(0);
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
