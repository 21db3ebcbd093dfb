/*
 * Builds toasts whose whole view is one styled TextView instead of the system layout, so the text
 * and its background are the only content. makeImageText reuses makeText and adds the picture to
 * that same TextView. The toast is returned unshown, and callers call show().
 */
package com.torvatec.ifm.ui.widget.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 提示框：普通提示为深灰底白字，错误提示为红底白字；图片提示在文字上方显示图片。
 */
public class ToastFactory {

	private static final int NORMAL_COLOR = 0xE0333333;
	private static final int ERROR_COLOR = 0xE0D94130;

	public static Toast makeText(Context ctx, int duration, String text,
			boolean errorType) {
		// 8 dp in pixels sets the vertical padding and the corner radius, and the horizontal
		// padding is double that; at density 2.0 these are 16 px and 32 px.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				ctx.getResources().getDisplayMetrics());
		TextView view = new TextView(ctx);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setGravity(Gravity.CENTER);
		view.setPadding(padding * 2, padding, padding * 2, padding);
		GradientDrawable background = new GradientDrawable();
		background.setColor(errorType ? ERROR_COLOR : NORMAL_COLOR);
		background.setCornerRadius(padding);
		view.setBackgroundDrawable(background);

		Toast toast = new Toast(ctx);
		toast.setView(view);
		toast.setDuration(duration);
		return toast;
	}

	public static Toast makeImageText(Context ctx, int imgResId, int duration, String text) {
		Toast toast = makeText(ctx, duration, text, false);
		((TextView) toast.getView()).setCompoundDrawablesWithIntrinsicBounds(0, imgResId, 0, 0);
		return toast;
	}
}
