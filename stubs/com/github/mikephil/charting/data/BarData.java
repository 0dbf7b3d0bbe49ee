// Stand-in for MPAndroidChart (not served): small working replacement. The bar sets of a bar chart.
package com.github.mikephil.charting.data;

/**
 * The bar sets of a bar chart. Sets are drawn in order, so bars of a later set at the same x lie
 * over those of an earlier one.
 */
public class BarData extends ChartData<BarDataSet> {

    private float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }

    /**
     * Bar width in x-axis units.
     */
    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getBarWidth() {
        return barWidth;
    }
}
