package com.brivavia.plugin;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * 年月选择：滚轮式日期对话框，隐藏“日”。
 */
public class DatePickerPlugin extends DatePickerDialog {

	public DatePickerPlugin(Context context, OnDateSetListener listener, int year, int month, int day) {
		super(context, android.R.style.Theme_Holo_Light_Dialog, listener, year, month, day);
		View dayView = getDatePicker().findViewById(
				Resources.getSystem().getIdentifier("day", "id", "android"));
		if (dayView != null) {
			dayView.setVisibility(View.GONE);
		}
	}
}
