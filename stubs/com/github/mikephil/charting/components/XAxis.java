// Stand-in for MPAndroidChart (not served): small working replacement. The x axis.
package com.github.mikephil.charting.components;

/**
 * The x axis; its labels are drawn under the chart.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
