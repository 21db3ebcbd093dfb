/*
 * Draws a spinner that keeps itself moving: each onDraw paints a full gray ring and a 90-degree
 * arc in the theme color, advances the start angle, and schedules the next frame.
 */
package com.torvatec.ifm.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.torvatec.ifm.ui.app.RMAttributeValues;

/**
 * 圆形加载视图: 灰色圆环上一段主题色圆弧不停转动(每 16 毫秒转 6 度)
 */
public class RMCircleLoadingView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final int color;
	private int angle;

	public RMCircleLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		color = new RMAttributeValues(context).getColor(2);
		paint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is a tenth of the shorter side, so a 200x100 view gets 10 px. The oval is
		// inset by that much, so the stroke stays inside the view.
		float stroke = Math.min(getWidth(), getHeight()) / 10f;
		paint.setStrokeWidth(stroke);
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setColor(RMAttributeValues.GRAY_BORDER_COLOR);
		canvas.drawOval(oval, paint);
		paint.setColor(color);
		canvas.drawArc(oval, angle, 90, false, paint);
		// The angle wraps at 360, so the arc makes a full turn every 60 frames, about 0.96 s at 16
		// ms each.
		angle = (angle + 6) % 360;
		postInvalidateDelayed(16);
	}
}
