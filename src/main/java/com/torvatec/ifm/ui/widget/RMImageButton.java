/*
 * Gives an image button a background built in code for pressed, focused, enabled and disabled
 * states, rebuilt on each measure pass so the ROUND radius can follow the measured height. When
 * the layout sets android:background, that drawable is kept and the generated one is not applied.
 * Each enabled state stacks a lower shape with bottom padding under an upper shape; the padding
 * insets the upper layer and leaves a strip of the lower color as a shadow. The view's padding is
 * saved before and restored after, since setting a background drawable can replace it.
 */
package com.torvatec.ifm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.torvatec.ifm.pad.ui.R;
import com.torvatec.ifm.ui.app.RMAttributeValues;
import com.torvatec.ifm.ui.common.RMWidgetChangeListener;

public class RMImageButton extends ImageButton implements RMWidgetChangeListener {
    private final String TAG = getClass().getSimpleName();
    private Context context;
    private RMAttributeValues mAttrValues;
    private int mCornerStyle;
    private boolean mHasShadow;
    /**
     * Shadow strip height in pixels; set to 0 once when no shadow is configured, and stays 0 from
     * then on.
     */
    private int bottom = 3;
    /**
     * Holds the XML android:background, if any; non-null means initStates keeps that background.
     */
    private Drawable background = null;

    public RMImageButton(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public RMImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public RMImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(attrs);
    }

    /**
     * Without attrs, mCornerStyle and mHasShadow keep their Java defaults of 0 and false, so no
     * shadow is drawn.
     */
    private void init(AttributeSet attrs) {
        mAttrValues = new RMAttributeValues(context);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.ht_ImageButton);
            mCornerStyle = a.getInt(R.styleable.ht_ImageButton_cornerStyle, RMAttributeValues.CornerStyle.NONE);
            mHasShadow = a.getBoolean(R.styleable.ht_ImageButton_hasShadow, RMAttributeValues.hasShadow);
            a.recycle();
            // android:background is read through a second TypedArray because it is a framework
            // attribute, not part of the ht_ImageButton styleable.
            TypedArray array = getContext().obtainStyledAttributes(attrs, new int[] { android.R.attr.background });
            background = array.getDrawable(0);
            array.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so getMeasuredHeight, used for the ROUND radius, is current.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        initStates();
    }

    private void initStates() {
        // Padding is captured before any background change; this local bottom is the padding,
        // separate from the field this.bottom used for the shadow.
        int top = getPaddingTop();
        int right = getPaddingRight();
        int left = getPaddingLeft();
        int bottom = getPaddingBottom();

        setCornerStyleInner(mCornerStyle);

        if (!mHasShadow) {
            this.bottom = 0;
        }

        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(mAttrValues.getOuterRadius(), null, null));
        drawable.getPaint().setColor(mAttrValues.getColor(2)); // 画笔颜色

        ShapeDrawable drawableBorderUp = new ShapeDrawable(new RoundRectShape(mAttrValues.getOuterRadius(), null, null));
        drawableBorderUp.getPaint().setColor(mAttrValues.getColor(1));
        // With LayerDrawable's nested padding, this bottom padding shrinks the next layer, so with
        // this.bottom 3 the lower color shows as a 3 px band under the face.
        drawableBorderUp.setPadding(0, 0, 0, this.bottom);

        Drawable[] layersUp = new Drawable[] { drawableBorderUp, drawable };
        LayerDrawable layerUp = new LayerDrawable(layersUp);

        ShapeDrawable drawableDown = new ShapeDrawable(new RoundRectShape(mAttrValues.getOuterRadius(), null, null));
        drawableDown.getPaint().setColor(mAttrValues.getColor(1));

        ShapeDrawable drawableBorderDown = new ShapeDrawable(new RoundRectShape(mAttrValues.getOuterRadius(), null, null));
        drawableBorderDown.getPaint().setColor(mAttrValues.getColor(0));
        drawableBorderDown.setPadding(0, 0, 0, this.bottom);

        Drawable[] layersDown = new Drawable[] { drawableBorderDown, drawableDown };
        LayerDrawable layerDown = new LayerDrawable(layersDown);

        // 禁用
        ShapeDrawable drawableDisableShadow = new ShapeDrawable(new RoundRectShape(mAttrValues.getOuterRadius(), null, null));
        Paint shadowPaint = drawableDisableShadow.getPaint();
        shadowPaint.setColor(mAttrValues.getColor(3)); // 画笔颜色
        // Alpha 160 out of 255 lets the base color show partly through the overlay.
        shadowPaint.setAlpha(160);

        ShapeDrawable drawableDisable = new ShapeDrawable(new RoundRectShape(mAttrValues.getOuterRadius(), null, null));
        drawableDisable.getPaint().setColor(mAttrValues.getColor(2)); // 画笔颜色

        Drawable[] layersDisable = new Drawable[] { drawableDisable, drawableDisableShadow };
        LayerDrawable layerDisable = new LayerDrawable(layersDisable);

        // First matching entry wins, so pressed and focused must precede the plain enabled entry,
        // which would also match them.
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, layerDown);
        stateDrawable.addState(new int[] { android.R.attr.state_focused, android.R.attr.state_enabled }, layerDown);
        stateDrawable.addState(new int[] { android.R.attr.state_enabled }, layerUp);
        stateDrawable.addState(new int[] { -android.R.attr.state_enabled }, layerDisable);

        if (background == null) {
            setBackgroundDrawable(stateDrawable);
        }
        // Restores the padding captured above, replacing any padding taken from the new layered
        // background.
        setPadding(left, top, right, bottom);
    }

    /**
     * Writes the radius into mAttrValues; a value matching no case leaves the previous radius.
     */
    private void setCornerStyleInner(int cornerStyle) {
        switch (cornerStyle) {
        case RMAttributeValues.CornerStyle.ROUND:
            // Half the measured height, e.g. 40 px tall gives 20 px, making the ends fully round.
            int radius = getMeasuredHeight() / 2;
            mAttrValues.setRadius(radius);
            break;
        case RMAttributeValues.CornerStyle.SMALL:
            mAttrValues.setRadius(RMAttributeValues.SMALL_CORNER_RADIUS_DP);
            break;
        case RMAttributeValues.CornerStyle.NONE:
            mAttrValues.setRadius(0.0f);
            break;
        }
    }

    @Override
    public void setCornerStyle(int mCornerStyle) {
        this.mCornerStyle = mCornerStyle;
        initStates();
    }
}
