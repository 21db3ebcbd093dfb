/*
 * Subclasses the MPAndroidChart LineChart and adds no behaviour; each constructor only forwards to
 * the matching super constructor, for use from code or XML layouts.
 */
package com.torvatec.ifm.ui.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;

public class RMLineChart extends LineChart {
    public RMLineChart(Context context) {
        super(context);
    }

    public RMLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RMLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
