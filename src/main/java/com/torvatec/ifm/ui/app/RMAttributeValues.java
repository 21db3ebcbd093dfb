/*
 * Holds widget sizing and theme-colour settings in two layers. The first is static values read
 * once from dimension resources by init. The second is a per-instance radius, size, border width
 * and colour array that widgets can adjust. init should run before instances are created, because
 * the constructor reads the static theme array id. The theme is chosen by comparing the
 * application's theme resource id with three known styles, and that choice decides which colour
 * array every later instance loads.
 */
package com.torvatec.ifm.ui.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;

import com.torvatec.ifm.pad.ui.R;

public class RMAttributeValues {
	public static int INVALID = -1;
	// default value

	private int[] colors;
	private float radius;
	private int size;
	private int borderWidth;
	private Context context;
	public static int ht3dp;
	public static int ht2dp;

	/**
	 * Resource id of the integer array that each new instance loads. It keeps the blue array when
	 * init finds no matching theme.
	 */
	private static int THEME_COLORS = R.array.blue;
	/**
	 * Holds a colour resource id, not a resolved colour value, so callers must resolve it through
	 * Resources. It stays 0 when the app theme matches none of the three styles.
	 */
	public static int THEME_COLOR;

	public static int COMPOUNDBUTTON_DEFAULT_HEIGHT;
	public static int COMPOUNDBUTTON_DEFAULT_WIDTH;
	public static int DEFAULT_BORDER_WIDTH_DP = 2;
	public static int CORNER_RADIUS;
	public static int SMALL_CORNER_RADIUS_DP;
	public static int DEFAULT_CORNER_RADIUS_DP;
	public static int DEFAULT_SIZE_DP = 10;
	public static int TOAST_HORIZONTAL_PADDING;
	public static int TOAST_VERTICAL_PADDING;
	public static boolean hasShadow;
	public static int RATINGBAR_DEFAULT_RADIUS;
	public static int RATINGBAR_DEFAULT_SPACE;
	public static int TOGGLE_BUTTON_THUMB_COLOR = Color.WHITE;
	public static int TOGGLE_BUTTON_BG_COLOR = 0xFFEDEDED;
	public static int GRAY_BORDER_COLOR = 0xFFDBDFE4;

	public static int DEFAULT_BORDER_WIDTH_PX = 2;
	public static int DEFAULT_SIZE_PX = 20;

	public static class CornerStyle {
		public static final int NONE = 1;
		public static final int SMALL = 2;
		public static final int ROUND = 3;
	}

	public static void init(Context context) {

		// getDimension returns float pixels, and the int cast truncates them, so for example 4.5px
		// becomes 4.
		ht3dp = (int) context.getResources().getDimension(R.dimen.ht_3dp);
		ht2dp = (int) context.getResources().getDimension(R.dimen.ht_2dp);

		COMPOUNDBUTTON_DEFAULT_HEIGHT = (int) context.getResources()
				.getDimension(
						R.dimen.ht_widget_compoundButton_default_height);
		COMPOUNDBUTTON_DEFAULT_WIDTH = (int) context.getResources()
				.getDimension(
						R.dimen.ht_widget_compoundButton_default_width);

		SMALL_CORNER_RADIUS_DP = (int) context.getResources().getDimension(
				R.dimen.ht_widget_corner_default_radius);

		RATINGBAR_DEFAULT_RADIUS = (int) context.getResources().getDimension(
				R.dimen.ht_view_base_star_radius);
		RATINGBAR_DEFAULT_SPACE = (int) context.getResources().getDimension(
				R.dimen.ht_widget_ratingbar_default_space);

		TOAST_HORIZONTAL_PADDING = (int) context.getResources().getDimension(
				R.dimen.ht_widget_toast_horizontal_padding);
		TOAST_VERTICAL_PADDING = (int) context.getResources().getDimension(
				R.dimen.ht_widget_toast_vertical_padding);

		Log.i("22", context.getTheme().toString());
		// Compares against the theme declared for the whole application, not any theme set on a
		// single activity.
		int theme = context.getApplicationInfo().theme;
		if (theme == R.style.HTTheme_Grape) {
			THEME_COLORS = R.array.grape;
			THEME_COLOR = R.color.grape_primary;
		} else if (theme == R.style.HTTheme_Orange) {
			THEME_COLORS = R.array.orange;
			THEME_COLOR = R.color.orange_primary;
		} else if (theme == R.style.HTTheme_Blue) {
			THEME_COLORS = R.array.blue;
			THEME_COLOR = R.color.blue_primary;
		}
	}

	public RMAttributeValues(Context context) {
		// init does not assign CORNER_RADIUS, so this starts at 0 unless other code sets the
		// static field first.
		radius = CORNER_RADIUS;
		size = DEFAULT_SIZE_PX;
		borderWidth = DEFAULT_BORDER_WIDTH_PX;
		this.context = context;
		setColorsByTheme();
	}

	private void setColorsByTheme() {
		try {
			colors = context.getResources().getIntArray(THEME_COLORS);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
			// Fallback used when the theme array resource is missing: four fixed colours, so valid
			// indexes are 0 to 3.
			colors = new int[4];
			colors[0] = Color.parseColor("#732219");
			colors[1] = Color.parseColor("#a63124");
			colors[2] = Color.parseColor("#d94130");
			colors[3] = Color.parseColor("#f2b6ae");
		}
	}

	public int getColor(int index) {
		// There is no bounds check, so an index past the loaded array's length throws
		// ArrayIndexOutOfBoundsException.
		return colors[index];
	}

	/**
	 * @return the radius
	 */
	public float getRadius() {
		return radius;
	}

	public float[] getOuterRadius() {
		// Returns eight copies of the radius, one x/y pair per corner, which is the layout
		// RoundRectShape expects for its outer radii. A new array is built on each call.
		return new float[] { radius, radius, radius, radius, radius,
				radius, radius, radius };
	}

	/**
	 * @param radius
	 *            the radius to set
	 */
	public void setRadius(float radius) {
		this.radius = radius;
	}

	/**
	 * @return the size
	 */
	public int getSize() {
		return size;
	}

	/**
	 * @param size
	 *            the size to set
	 */
	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * @return the borderWidth
	 */
	public int getBorderWidth() {
		return borderWidth;
	}

	/**
	 * @param borderWidth
	 *            the borderWidth to set
	 */
	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
	}
}
