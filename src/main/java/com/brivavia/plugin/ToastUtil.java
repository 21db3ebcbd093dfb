package com.brivavia.plugin;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示。两个方法名都有人调用，作用相同。
 */
public class ToastUtil {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		show(context, text);
	}
}
