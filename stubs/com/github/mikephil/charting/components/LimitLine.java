// Stand-in for MPAndroidChart (not served): small working replacement. A horizontal line at a y value.
package com.github.mikephil.charting.components;

/**
 * A horizontal line across the chart at one y value, with an optional label.
 */
public class LimitLine extends ComponentBase {

    private final float limit;
    private final String label;
    private int lineColor = 0xFFED5B5B;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    public void setLineColor(int color) {
        this.lineColor = color;
    }

    public int getLineColor() {
        return lineColor;
    }
}
