/*
 * Builds a Button's background in code: for each state, a rounded shape layered over a second one
 * whose lower strip can show as a shadow, using colours from RMAttributeValues. init reads the
 * corner style (NONE by default), the shadow flag and whether android:background is set. onMeasure
 * and setCornerStyle both call initStates, which sets the radius, builds a StateListDrawable and
 * installs it only when no XML background exists.
 */
package com.torvatec.ifm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.widget.Button;

import com.torvatec.ifm.pad.ui.R;
import com.torvatec.ifm.ui.app.RMAttributeValues;
import com.torvatec.ifm.ui.common.RMWidgetChangeListener;

public class RMButton extends Button implements RMWidgetChangeListener {
	private final String TAG = getClass().getSimpleName();
	private RMAttributeValues mAttrValues;
	private int mCornerStyle;
	private boolean mHasShadow;
	/**
	 * Height in pixels of the shadow strip; initStates sets it to 0 when there is no shadow, and
	 * nothing sets it back.
	 */
	private int bottom = 3;
	private Drawable background = null;
	private Context context;

	public RMButton(Context context) {
		super(context);
		this.context = context;
		init(null);
	}

	public RMButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(attrs);
	}

	public RMButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		mAttrValues = new RMAttributeValues(context);
		if (attrs != null) {
			TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ht_Button);
			mCornerStyle = ta.getInt(R.styleable.ht_Button_cornerStyle, RMAttributeValues.CornerStyle.NONE);
			mHasShadow = ta.getBoolean(R.styleable.ht_Button_hasShadow, RMAttributeValues.hasShadow);
			ta.recycle();
			
			TypedArray ta1 = getContext().obtainStyledAttributes(attrs, new int[] {android.R.attr.background });
			background = ta1.getDrawable(0);
			ta1.recycle();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		initStates();
	}

	private void initStates() {
		// Saved first and restored at the end, since setting a background drawable can replace the
		// view's padding with the drawable's own.
		int topPadding = getPaddingTop();
		int rightPadding = getPaddingRight();
		int leftPadding = getPaddingLeft();
		int bottomPadding = getPaddingBottom();
		setCornerStyleInner(mCornerStyle);
		if (!mHasShadow) {
			bottom = 0;
		}
		ShapeDrawable focusedTopShape = new ShapeDrawable(new RoundRectShape(mAttrValues.getOuterRadius(), null, null));
		focusedTopShape.getPaint().setColor(mAttrValues.getColor(2));

		ShapeDrawable focusedBottomShape = new ShapeDrawable(new RoundRectShape(mAttrValues.getOuterRadius(), null, null));
		focusedBottomShape.getPaint().setColor(mAttrValues.getColor(1));
		// A LayerDrawable insets each later layer by the padding of the layers before it, so the
		// top shape ends `bottom` pixels higher and leaves this shape's strip showing below as a
		// shadow.
		focusedBottomShape.setPadding(0, 0, 0, bottom);

		Drawable[] layers = new Drawable[] { focusedBottomShape, focusedTopShape };
		LayerDrawable focusedDrawable = new LayerDrawable(layers);

		ShapeDrawable pressedTopShape = new ShapeDrawable(new RoundRectShape(mAttrValues.getOuterRadius(), null, null));
		pressedTopShape.getPaint().setColor(mAttrValues.getColor(1));

		ShapeDrawable pressedBottomShape = new ShapeDrawable(new RoundRectShape(mAttrValues.getOuterRadius(), null, null));
		pressedBottomShape.getPaint().setColor(mAttrValues.getColor(0));
		pressedBottomShape.setPadding(0, 0, 0, bottom);

		layers = new Drawable[] { pressedBottomShape, pressedTopShape };
		LayerDrawable pressedDrawable = new LayerDrawable(layers);

		ShapeDrawable disabledBottomShape = new ShapeDrawable(new RoundRectShape(mAttrValues.getOuterRadius(), null, null));
		disabledBottomShape.getPaint().setColor(mAttrValues.getColor(3));
		disabledBottomShape.getPaint().setAlpha(160);

		ShapeDrawable disabledTopShape = new ShapeDrawable(new RoundRectShape(mAttrValues.getOuterRadius(), null, null));
		disabledTopShape.getPaint().setColor(mAttrValues.getColor(2));

		// These two layers have no padding, so they overlap fully, and the half-transparent bottom
		// shape (alpha 160 of 255) is drawn over the top one.
		layers = new Drawable[] { disabledTopShape, disabledBottomShape };
		LayerDrawable disabledDrawable = new LayerDrawable(layers);

		StateListDrawable bg = new StateListDrawable();
		// Pressed and focused both use the pressed look; any other enabled state gets the normal
		// look, and disabled gets its own.
		bg.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressedDrawable);
		bg.addState(new int[] { android.R.attr.state_focused, android.R.attr.state_enabled }, pressedDrawable);
		bg.addState(new int[] { android.R.attr.state_enabled }, focusedDrawable);
		bg.addState(new int[] { -android.R.attr.state_enabled }, disabledDrawable);
		if (background == null) {
			setBackgroundDrawable(bg);
		}
		setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
	}

	@Override
	public void setCornerStyle(int cornerStyle) {
		this.mCornerStyle = cornerStyle;
		this.initStates();
	}

	private void setCornerStyleInner(int cornerStyle) {
		switch (cornerStyle) {
		case RMAttributeValues.CornerStyle.SMALL:
			mAttrValues.setRadius(RMAttributeValues.SMALL_CORNER_RADIUS_DP);
			break;
		case RMAttributeValues.CornerStyle.ROUND:
			// Half the height makes fully rounded ends: 40 gives 20.
			int height = this.getMeasuredHeight();
			int radius = height / 2;
			mAttrValues.setRadius(radius);
			break;
		case RMAttributeValues.CornerStyle.NONE:
			mAttrValues.setRadius(0);
			break;
		}
 	}
}
