/*
 * Subclasses the MPAndroidChart BarChart and adds no behaviour; each constructor only forwards to
 * the matching super constructor, for use from code or XML layouts.
 */
package com.torvatec.ifm.ui.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;

public class RMBarChart extends BarChart {
    public RMBarChart(Context context) {
        super(context);
    }

    public RMBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RMBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
