// Stand-in for MPAndroidChart (not served): small working replacement. The line sets of a line chart.
package com.github.mikephil.charting.data;

/**
 * The line sets of a line chart.
 */
public class LineData extends ChartData<LineDataSet> {

    public LineData(LineDataSet... dataSets) {
        super(dataSets);
    }
}
