/*
 * Shows an auto-complete text field that draws a label at its left, a red required "*" at its
 * right and an optional tappable icon, and offers suggestions from a plain list of strings. init
 * reads the XML attributes, measures the label and the star, and widens the padding so typed text
 * stays clear of them. Each onMeasure rebuilds a white, focus-aware rounded background unless
 * android:background was given. onDraw paints the icon, the text, the label and the star, and
 * onTouchEvent tests taps against the icon bounds recorded while drawing. setDataSource fills
 * itemList, which the adapter's filter turns into case-insensitive prefix matches for the
 * dropdown.
 */
package com.torvatec.ifm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import com.torvatec.ifm.pad.ui.R;
import com.torvatec.ifm.ui.app.RMAttributeValues;

import java.util.ArrayList;
import java.util.List;

public class RMAutoCompleteTextView extends AutoCompleteTextView {
	private final String TAG = getClass().getSimpleName();
	float baseLine2 = 0, baseLine = 0;
	
	/**
	 * Shared radius and colour holder; setCornerRadius writes the radius into it before initStates
	 * builds shapes from it.
	 */
	private RMAttributeValues mAttrValues;
	private int mCornerStyle;
	private String mLabelText;
	private int mLabelPadding;
	private int mLabelFixedPadding;
	private int mRequireRightPadding;
	private boolean mRequired;
	/**
	 * The XML android:background, if any; while it is non-null initStates never replaces the
	 * background.
	 */
	private Drawable background = null;
	private Drawable mOptionIconDrawable;
	private int optionIconResId;
	private int mOptionIconPadding;
	/**
	 * Side in pixels of the square icon: 35 when an icon is set, else 0, so it adds nothing to the
	 * right padding.
	 */
	private int mOptionIconSize = 0;
	/**
	 * Where the icon was last drawn, in scrolled content coordinates; onTouchEvent hit-tests
	 * against these.
	 */
	private float mOptionIconTop, mOptionIconLeft;
	private float mLeftLabelSize;
	private float mRightLabelSize;
	/**
	 * Padding as declared, before init widens it; onDraw places the label at mInitLeftPadding,
	 * where text would have started.
	 */
	private int mInitLeftPadding;
	private int mInitRightPadding;
	private int mInitTopPadding;
	private int mInitBottomPadding;
	/**
	 * Autocompletetextview所有数据
	 */
	private List<String> itemList = new ArrayList<String>();
	private AutoCompleteAdapter mAdapter;
	private OnHtOptionClickListener onHtOptionClickListener;

	/**
	 * 最大的匹配数目。default is : 10
	 */
	private int mMaxMatch = 10;

	private Context context;

	public RMAutoCompleteTextView(Context context) {
		super(context);
		this.context = context;
		// With no attributes, init reads nothing and leaves the padding alone, so only single-line
		// mode is applied.
		init(null);
	}

	public RMAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(attrs);
	}

	public RMAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		mAttrValues = new RMAttributeValues(context);
	
		if (attrs != null) {
			TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ht_AutoCompleteTextView);
			mCornerStyle = ta.getInt(R.styleable.ht_AutoCompleteTextView_cornerStyle, RMAttributeValues.CornerStyle.ROUND);
			mLabelText = ta.getString(R.styleable.ht_AutoCompleteTextView_labelText);
			// The label gap defaults to ht2dp when the attribute is absent.
			mLabelPadding = (int) ta.getDimension(R.styleable.ht_AutoCompleteTextView_labelPadding, RMAttributeValues.ht2dp);
			mRequired = ta.getBoolean(R.styleable.ht_AutoCompleteTextView_required, false);
			mOptionIconDrawable = ta.getDrawable(R.styleable.ht_AutoCompleteTextView_optionIcon);
			ta.recycle();
			TypedArray ta1 = getContext().obtainStyledAttributes(attrs, new int[] { android.R.attr.background });
			background = ta1.getDrawable(0);
			ta1.recycle();
			
			// Icon padding and size are only reserved when an icon was given, so without one the
			// right padding holds only the star width.
			if(mOptionIconDrawable != null) {
				mOptionIconPadding = (int)getResources().getDimension(R.dimen.ht_widget_edittext_star_rightPadding);
				mOptionIconSize = 35;
			}
			
			// Read before setPadding below, so these hold the declared padding, not the widened
			// one.
			mInitTopPadding = getPaddingTop();
			mInitRightPadding = getPaddingRight();
			mInitLeftPadding = getPaddingLeft();
			mInitBottomPadding = getPaddingBottom();
			
			// 左侧标签(加标签间距)和右侧必填"*"(加 10 像素)占用的宽度
			if (mLabelText != null) {
				mLeftLabelSize = getPaint().measureText(mLabelText) + mLabelPadding;
			}
			if (mRequired) {
				// Same paint as the drawn star, so a "*" of width w reserves w + 10, matching
				// onDraw, which draws it at width - w - 10.
				mRightLabelSize = starPaint().measureText("*") + 10f;
			}
			// The right padding reserves room for the icon and the "*" so text stops before them,
			// and the left padding room for the label. For example, right padding 10 and icon
			// padding 8 give 10 + 8 + 35 = 53 without the "*".
			setPadding(mInitLeftPadding + 2*RMAttributeValues.ht2dp + (int) mLeftLabelSize, mInitTopPadding, mInitRightPadding + mOptionIconPadding + mOptionIconSize + (int) mRightLabelSize, mInitBottomPadding);
		}
		// Outside the attrs block, so every constructor sets single-line mode.
		setSingleLine(true);
	}
	

	/**
	 * The drawable must be a BitmapDrawable or the cast fails. The icon's right edge sits 10 px in
	 * from the view's right, and a further star width plus 10 in when required, so the icon stays
	 * left of the "*". Top centres it with integer division: height 60 and size 35 give (60 - 35)
	 * / 2 = 12.
	 */
	private void drawOptionIcon(Canvas canvas) {
		Paint paint = new Paint();
		paint.setTextSize(30);
		Bitmap icon = ((BitmapDrawable) this.mOptionIconDrawable).getBitmap();
		Bitmap scaledIcon = getResizedBitmap(icon, mOptionIconSize, mOptionIconSize);
		if(mRequired) {
			mOptionIconLeft = this.getMeasuredWidth() - paint.measureText("*") - 10f + this.getScrollX() - mOptionIconSize - 10f;
		} else {
			mOptionIconLeft = this.getMeasuredWidth() + this.getScrollX() - mOptionIconSize - 10;
		}
		mOptionIconTop = (this.getMeasuredHeight() - mOptionIconSize)/ 2;
		
		canvas.drawBitmap(scaledIcon, mOptionIconLeft, mOptionIconTop, null);
	}

	/**
	 * Scales each axis on its own, so a 70x70 bitmap asked for 35x35 gets factors 0.5 and 0.5;
	 * note height comes before width in the parameters.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
	}

	/**
	 * The background is rebuilt on every measure because the ROUND radius depends on the measured
	 * height.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		initStates();
	}

	public void setOptionIcon(int optionIconResId) {
		this.optionIconResId = optionIconResId;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Drawn before super.onDraw so the text paints over the icon.
		if (mOptionIconDrawable != null) {
			drawOptionIcon(canvas);
		}
		super.onDraw(canvas);
		// 标签和"*"画在文字之后(文字画笔此时为文字颜色), 加上 getScrollX 使其不随文字滚动
		if (mLabelText != null) {
			canvas.drawText(mLabelText, getScrollX() + mInitLeftPadding + 2*RMAttributeValues.ht2dp, getBaseline(), getPaint());
		}
		if (mRequired) {
			Paint paint = starPaint();
			// Right-aligned 10 px from the edge, plus the scroll offset so it stays put while text
			// scrolls.
			canvas.drawText("*", getMeasuredWidth() + getScrollX() - paint.measureText("*") - 10f, getBaseline(), paint);
		}
	}

	/** 必填标记: 红色, 字号 30(与选项图标的位置计算相同) */
	private Paint starPaint() {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(30);
		paint.setColor(Color.RED);
		return paint;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean ret = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			float x = event.getX() + getScrollX();
			float y = event.getY();
			// Bounds come from the last drawOptionIcon call and are 0 until the first draw. They
			// include the scroll offset, so the touch x gets it too.
			if (mOptionIconDrawable != null && (x > mOptionIconLeft) && (x < mOptionIconLeft + mOptionIconSize) && (y > mOptionIconTop) && (y < mOptionIconTop
					+ mOptionIconSize)) {
				// On a hit, break skips the default case, so ret stays false and the text view
				// does not handle the touch; returning false on ACTION_DOWN also means no further
				// events of this gesture reach the view.
				if (onHtOptionClickListener != null) {
					onHtOptionClickListener.onHtOptionClicked();
				}
				Toast.makeText(context, "点击了OptionIcon", Toast.LENGTH_SHORT).show();
				break;
			}
		}
			// a touch outside the option icon falls through to the default handling
		default:
				ret = super.onTouchEvent(event);
		}
		return ret;
	}

	/**
	 * Replaces any earlier listener; null clears it.
	 */
	public void setOnHtOptionTouchListener(OnHtOptionClickListener l) {
		this.onHtOptionClickListener = l;
	}

	/**
	 * Builds a white background with a coloured border while focused and enabled, and a gray
	 * border otherwise. StateListDrawable uses the first entry that matches, so the focused entry
	 * must come before the plain enabled one.
	 */
	private void initStates() {
		setCornerRadius(mCornerStyle);
		GradientDrawable focusedShape = new GradientDrawable();
		focusedShape.setCornerRadius(mAttrValues.getRadius());
		focusedShape.setSize(mAttrValues.getSize(), mAttrValues.getSize());
		focusedShape.setColor(0xffffffff);
		focusedShape.setStroke(mAttrValues.getBorderWidth(), mAttrValues.getColor(2));

		GradientDrawable unfocusedShape = new GradientDrawable();
		unfocusedShape.setCornerRadius(mAttrValues.getRadius());
		unfocusedShape.setSize(mAttrValues.getSize(), mAttrValues.getSize());
		unfocusedShape.setColor(0xffffffff);
		unfocusedShape.setStroke(mAttrValues.getBorderWidth(), RMAttributeValues.GRAY_BORDER_COLOR);

		StateListDrawable bg = new StateListDrawable();

		int state_focused = android.R.attr.state_focused;
		int state_enabled = android.R.attr.state_enabled;
		bg.addState(new int[] { state_focused, state_enabled }, focusedShape);
		bg.addState(new int[] { -state_enabled }, unfocusedShape);
		bg.addState(new int[] { state_enabled }, unfocusedShape);
		if (background == null) {
			setBackgroundDrawable(bg);
		}
	}

	public int getmMaxMatch() {
		return mMaxMatch;
	}

	public void setmMaxMatch(int mMaxMatch) {
		this.mMaxMatch = mMaxMatch;
	}

	/**
	 * Clears itemList and copies the given list, so a null list fails at addAll after the old
	 * items are gone. The first call creates and attaches the adapter; later calls only notify it.
	 * The shown matches change only when the filter runs again. Returns this for chaining.
	 */
	public RMAutoCompleteTextView setDataSource(List<String> list) {
		itemList.clear();
		itemList.addAll(list);
		if (mAdapter == null) {
			mAdapter = new AutoCompleteAdapter();
			setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		return this;
	}
	/**
	 * ROUND uses half the measured height, so 48 gives 24, and 0 before the first measure. An
	 * unknown style leaves the previous radius in place.
	 */
	private void setCornerRadius(int cornerStyle) {
		switch (cornerStyle) {
		case RMAttributeValues.CornerStyle.SMALL:
			mAttrValues.setRadius(RMAttributeValues.SMALL_CORNER_RADIUS_DP);
			break;
		case RMAttributeValues.CornerStyle.ROUND:
			int height = this.getMeasuredHeight();
			int radius = height / 2;
			mAttrValues.setRadius(radius);
			break;
		case RMAttributeValues.CornerStyle.NONE:
			mAttrValues.setRadius(0);
			break;
		}
	}
	
	/** 选项图标点击接口 */
	interface OnHtOptionClickListener {
		void onHtOptionClicked();
	}

	/** 自动完成字段的Adapter,实现下拉列表 */
	class AutoCompleteAdapter extends BaseAdapter implements Filterable {
		private List<String> mObjects;
		private final Object mLock = new Object();
		private ArrayFilter mFilter;

		public AutoCompleteAdapter() {
			mObjects = new ArrayList<String>();
		}

		/** 实现Filterable中的getFilter */
		public Filter getFilter() {
			if (mFilter == null) {
				mFilter = new ArrayFilter();
			}
			return mFilter;
		}

		public int getCount() {
			Log.i(TAG, "mObjects.size():" + mObjects.size());
			return mObjects.size();
		}

		public Object getItem(int position) {
			return mObjects.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView and its ViewHolder tag, so only new rows inflate the layout.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.i(TAG, "getView--");
			View view;
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) RMAutoCompleteTextView.this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.rm_autocomplete_textview_list_item, null);
				holder.tv_text = (TextView) view.findViewById(R.id.text);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			holder.tv_text.setText(mObjects.get(position));
			return view;
		}

		/** 实现Filter的类 */
		private class ArrayFilter extends Filter {
			@Override
			protected FilterResults performFiltering(CharSequence prefix) {
				FilterResults results = new FilterResults();
				// An empty prefix returns a copy of every item, with no mMaxMatch limit.
				if (prefix == null || prefix.length() == 0) {
					synchronized (mLock) {
						Log.i("tag", "mOriginalValues.size=" + itemList.size() + "");
						ArrayList<String> list = new ArrayList<String>(itemList);
						results.values = list;
						results.count = list.size();
					}
				} else {
					// Both sides are lower-cased, so prefix "Ab" matches "abc" and "ABD". Once a
					// match brings the list to mMaxMatch items the loop stops; with 10, it breaks
					// right after the tenth match.
					String prefixString = prefix.toString().toLowerCase();
					List<String> allValues = itemList;
					int count = allValues.size();

					ArrayList<String> newValues = new ArrayList<String>(count);

					for (int i = 0; i < count; i++) {
						String item = allValues.get(i);
						if (item.toLowerCase().startsWith(prefixString)) {
							newValues.add(item);
						}
						if (mMaxMatch > 0) {
							// 如果设置了最大匹配数
							if (newValues.size() > (mMaxMatch - 1)) {
								break;
							}
						}
					}

					results.values = newValues;
					results.count = newValues.size();
				}

				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// 如果没有这行代码，mObjects会没有Item数据
				mObjects = (List<String>) results.values;
				// With matches the list is refreshed, and with none it is invalidated.
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		}

		/** 辅助类，用以提高效率 */
		class ViewHolder {
			TextView tv_text;
		}

		/**
		 * Returns itemList itself, so changes made through it reach the filter.
		 */
		public List<String> getAllItems() {
			return itemList;
		}
	}
}
