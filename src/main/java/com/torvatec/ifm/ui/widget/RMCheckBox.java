/*
 * Draws a checkbox whose box and check mark are built in code rather than taken from resources.
 * init reads XML attributes once into fields and a shared RMAttributeValues, and initStates
 * rebuilds every state drawable from that state on each measure pass, after the measured height is
 * known. The check mark is either a hook drawn as two line segments onto a bitmap or a filled dot
 * inset inside the border. setCornerStyle changes the stored style and rebuilds at once.
 */
package com.torvatec.ifm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.torvatec.ifm.pad.ui.R;
import com.torvatec.ifm.ui.app.RMAttributeValues;
import com.torvatec.ifm.ui.common.RMWidgetChangeListener;

/**
 * Fields are written by init and initStates; mWidth and mHeight hold the size from the latest
 * measure pass, and mHeight sets the ROUND radius.
 */
public class RMCheckBox extends CheckBox implements RMWidgetChangeListener {
    private Context context;
    private RMAttributeValues mAttrValues;
    private int mCornerStyle;
    private int mDotMargin;
    private int mCheckStyle;
    private int mWidth;
    private int mHeight;

    public static class CheckStyle {
        public static final int HOOK = 1;
        public static final int DOT = 2;
    }

    public RMCheckBox(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public RMCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public RMCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(attrs);
    }

    /**
     * Without attrs, mCheckStyle stays 0, which is not HOOK, so the dot style is used, and no size
     * is read from XML.
     */
    private void init(AttributeSet attrs) {
        // Runs first because the dotMargin attribute falls back to the mDotMargin value set here.
        initValues();
        mAttrValues = new RMAttributeValues(context);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.ht_CheckBox);
            mAttrValues.setSize(a.getDimensionPixelSize(R.styleable.ht_CheckBox_totalSize, RMAttributeValues.DEFAULT_SIZE_PX));
            mCornerStyle = a.getInt(R.styleable.ht_CheckBox_cornerStyle, RMAttributeValues.CornerStyle.ROUND);
            mDotMargin = a.getDimensionPixelSize(R.styleable.ht_CheckBox_dotMargin, mDotMargin);
            mCheckStyle = a.getInt(R.styleable.ht_CheckBox_checkStyle, CheckStyle.HOOK);
            // The TypedArray is recycled only after every attribute has been copied out of it.
            a.recycle();
        }
    }

    private void initValues() {
        mDotMargin = (int) getResources().getDimension(R.dimen.ht_widget_dot_margin);
    }

    /**
     * Rebuilds every drawable from scratch, so each measure pass replaces the button drawable with
     * fresh objects.
     */
    private void initStates() {
        mHeight = getMeasuredHeight();
        mWidth = getMeasuredWidth();

        setCornerStyleInner(mCornerStyle);

        // Border is a tenth of the box side, with integer division, so a 40 px box gets a 4 px
        // border and a box under 10 px gets none.
        mAttrValues.setBorderWidth(mAttrValues.getSize() / 10);

        // 无内容未选中
        GradientDrawable drawableGrayUp = new GradientDrawable();
        drawableGrayUp.setCornerRadius(mAttrValues.getRadius());
        drawableGrayUp.setSize(mAttrValues.getSize(), mAttrValues.getSize());
        drawableGrayUp.setColor(Color.TRANSPARENT);
        drawableGrayUp.setStroke(mAttrValues.getBorderWidth(), RMAttributeValues.GRAY_BORDER_COLOR);
        // 无内容选中
        GradientDrawable drawableGrayDown = new GradientDrawable();
        drawableGrayDown.setCornerRadius(mAttrValues.getRadius());
        drawableGrayDown.setSize(mAttrValues.getSize(), mAttrValues.getSize());
        drawableGrayDown.setColor(Color.TRANSPARENT);
        drawableGrayDown.setStroke(mAttrValues.getBorderWidth(), RMAttributeValues.GRAY_BORDER_COLOR);
        // 带钩或点
        Drawable foreground;
        // For side 40 and border 4 the array gives two segments, (0,10)-(20,30) and
        // (20,30)-(36,4); drawLines reads four floats per segment.
        if (mCheckStyle == CheckStyle.HOOK) {
            int side = mAttrValues.getSize();
            int offset = side / 2;
            Paint paint = new Paint();
            paint.setColor(mAttrValues.getColor(2));
            paint.setStrokeWidth(RMAttributeValues.ht2dp);
            paint.setAntiAlias(true);
            float[] hooks = new float[] { 0, side * 1 / 4, side / 2, side * 3 / 4, side / 2, side * 3 / 4,
                    side - mAttrValues.getBorderWidth(), mAttrValues.getBorderWidth() };
            // The bitmap matches the box side so the hook lines up with the border drawable
            // beneath it in the layer.
            Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.TRANSPARENT);
            canvas.drawLines(hooks, paint);
            foreground = new BitmapDrawable(getResources(), bitmap);
        } else {
            PaintDrawable paintDrawable = new PaintDrawable(mAttrValues.getColor(2));
            paintDrawable.setCornerRadius(mAttrValues.getRadius());
            paintDrawable.setIntrinsicHeight(mAttrValues.getSize());
            paintDrawable.setIntrinsicWidth(mAttrValues.getSize());
            // The dot is inset by border plus margin on every side; with border 4 and margin 3 it
            // sits 7 px inside each edge.
            foreground = new InsetDrawable(paintDrawable, mAttrValues.getBorderWidth() + mDotMargin, mAttrValues.getBorderWidth()
                    + mDotMargin, mAttrValues.getBorderWidth() + mDotMargin, mAttrValues.getBorderWidth() + mDotMargin);
        }

        // Foreground comes second so the mark paints over the bordered box.
        Drawable[] layersDark = { drawableGrayDown, foreground };
        LayerDrawable layerDark = new LayerDrawable(layersDark);

        // 无内容
        GradientDrawable drawableGrayDownNormalBg = new GradientDrawable();
        drawableGrayDownNormalBg.setCornerRadius(mAttrValues.getRadius());
        drawableGrayDownNormalBg.setSize(mAttrValues.getSize(), mAttrValues.getSize());
        drawableGrayDownNormalBg.setColor(Color.TRANSPARENT);
        drawableGrayDownNormalBg.setStroke(mAttrValues.getBorderWidth(), mAttrValues.getColor(3));
        // 无内容
        GradientDrawable drawableGrayUpNormalBg = new GradientDrawable();
        drawableGrayUpNormalBg.setCornerRadius(mAttrValues.getRadius());
        drawableGrayUpNormalBg.setSize(mAttrValues.getSize(), mAttrValues.getSize());
        drawableGrayUpNormalBg.setColor(Color.TRANSPARENT);
        drawableGrayUpNormalBg.setStroke(mAttrValues.getBorderWidth(), mAttrValues.getColor(3));

        // Disabled checked state uses a dot in the second color even when the enabled style is
        // HOOK.
        PaintDrawable paintDrawableDisable = new PaintDrawable(mAttrValues.getColor(3));
        paintDrawableDisable.setCornerRadius(mAttrValues.getRadius());
        paintDrawableDisable.setIntrinsicHeight(mAttrValues.getSize());
        paintDrawableDisable.setIntrinsicWidth(mAttrValues.getSize());

        Drawable[] layersDisableUp = { drawableGrayUpNormalBg,
                new InsetDrawable(paintDrawableDisable, mAttrValues.getBorderWidth() + mDotMargin, mAttrValues.getBorderWidth() + mDotMargin,
                        mAttrValues.getBorderWidth() + mDotMargin, mAttrValues.getBorderWidth() + mDotMargin) };
        LayerDrawable layerDisableUp = new LayerDrawable(layersDisableUp);

        // The four entries cover each checked and enabled combination once and never overlap, so
        // their order does not change which one matches.
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[] { -android.R.attr.state_checked, android.R.attr.state_enabled }, drawableGrayUp); // 未选中
        stateDrawable.addState(new int[] { android.R.attr.state_checked, android.R.attr.state_enabled }, layerDark); // 选中
        stateDrawable.addState(new int[] { -android.R.attr.state_checked, -android.R.attr.state_enabled }, drawableGrayUpNormalBg); // 灰未选中
        stateDrawable.addState(new int[] { android.R.attr.state_checked, -android.R.attr.state_enabled }, layerDisableUp); // 灰选中

        this.setButtonDrawable(stateDrawable);

        // The left padding keeps the label at dot-margin distance from the box.
        if (getText() != null) {
            setPadding(mDotMargin, 0, 0, 0);
        }

        this.setTextColor(mAttrValues.getColor(2));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super must run first so getMeasuredHeight and getMeasuredWidth are valid inside
        // initStates.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        initStates();
    }

    @Override
    public void setCornerStyle(int cornerStyle) {
        mCornerStyle = cornerStyle;
        initStates();
    }

    /**
     * Only writes the radius into mAttrValues; a style value not matched here leaves the previous
     * radius in place.
     */
    private void setCornerStyleInner(int cornerStyle) {
        switch (cornerStyle) {
        case RMAttributeValues.CornerStyle.NONE:
            // NONE sets a tiny non-zero radius rather than exactly zero.
            mAttrValues.setRadius(0.01F);
            break;
        case RMAttributeValues.CornerStyle.SMALL:
            mAttrValues.setRadius(RMAttributeValues.SMALL_CORNER_RADIUS_DP);
            break;
        case RMAttributeValues.CornerStyle.ROUND:
            // ROUND halves the measured height, so a 48 px tall view gets a 24 px radius; before
            // measuring, mHeight is 0.
            mAttrValues.setRadius(mHeight / 2);
            break;
        }
    }
}
