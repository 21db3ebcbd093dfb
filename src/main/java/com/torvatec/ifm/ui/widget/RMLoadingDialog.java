/*
 * Builds a small rounded, translucent panel holding a spinning image and an optional tip line. The
 * rotation runs only between onStart and onStop, so it restarts each time the dialog is shown and
 * stops when it is hidden. setLoadingImage and setTipText can be called before or after showing,
 * because the views exist from the constructor on.
 */
package com.torvatec.ifm.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载框：转动的图片加一行提示文字（提示为空时不显示）。
 */
public class RMLoadingDialog extends Dialog {

	private ImageView loadingImage;
	private TextView tipText;

	public RMLoadingDialog(Activity activity) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touches outside do not close it, but the back key still cancels it, since a Dialog is
		// cancelable by default.
		setCanceledOnTouchOutside(false);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				activity.getResources().getDisplayMetrics());

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);
		GradientDrawable background = new GradientDrawable();
		// Alpha 0xCC makes the dark gray about 80 percent opaque.
		background.setColor(0xCC333333);
		// Corners are half the 16 dp padding, which is 8 dp.
		background.setCornerRadius(padding / 2);
		layout.setBackgroundDrawable(background);

		loadingImage = new ImageView(activity);
		layout.addView(loadingImage);
		tipText = new TextView(activity);
		tipText.setTextColor(Color.WHITE);
		tipText.setPadding(0, padding / 2, 0, 0);
		layout.addView(tipText);
		setContentView(layout);
		// Only the rounded panel shows, not the dialog's own frame.
		getWindow().setBackgroundDrawable(new GradientDrawable());
	}

	public void setLoadingImage(int drawableResId) {
		loadingImage.setImageResource(drawableResId);
	}

	public void setTipText(String tip) {
		tipText.setText(tip);
		// GONE rather than INVISIBLE, so an empty tip also drops its top padding and the panel
		// shrinks to fit the image.
		tipText.setVisibility(tip == null || tip.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void setTipText(int resId) {
		setTipText(getContext().getString(resId));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Pivoting at half the width and half the height spins the image about its own center. It
		// makes one turn per second at constant speed and repeats without end.
		RotateAnimation rotate = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		loadingImage.startAnimation(rotate);
	}

	@Override
	protected void onStop() {
		// Clearing before super.onStop stops the endless animation once the dialog leaves the
		// screen.
		loadingImage.clearAnimation();
		super.onStop();
	}
}
