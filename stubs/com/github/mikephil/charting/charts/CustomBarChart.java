// Stand-in for MPAndroidChart (not served): small working replacement. The bar chart the water screen's layout names.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The bar chart under the name the water screen uses; it draws like BarChart.
 */
public class CustomBarChart extends BarChart {

    public CustomBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
