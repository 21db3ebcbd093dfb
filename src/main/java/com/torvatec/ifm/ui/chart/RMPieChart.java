/*
 * Subclasses the MPAndroidChart PieChart and adds no behaviour; each constructor only forwards to
 * the matching super constructor, for use from code or XML layouts.
 */
package com.torvatec.ifm.ui.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.PieChart;

public class RMPieChart extends PieChart {
    public RMPieChart(Context context) {
        super(context);
    }

    public RMPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RMPieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
