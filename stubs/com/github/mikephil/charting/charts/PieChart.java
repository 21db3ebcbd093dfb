/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting.charts): a pie chart view with the
 * three view constructors, so subclasses inflate from XML. It draws no chart (no renderer).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Extends View here; MPAndroidChart's charts extend Chart, a ViewGroup.
 */
public class PieChart extends View {

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PieChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
