// Stand-in for MPAndroidChart (not served): small working replacement. Shared part of the x and y axes.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Range, label spacing, label text and grid lines of an axis. A bound that is not set follows
 * the data.
 */
public abstract class AxisBase extends ComponentBase {

    private Float axisMinimum;
    private Float axisMaximum;
    private float granularity;
    private int labelCount = 6;
    private boolean drawGridLines = true;
    private ValueFormatter valueFormatter;

    public void setAxisMinimum(float min) {
        this.axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        this.axisMaximum = max;
    }

    /**
     * The set minimum, or null when it follows the data.
     */
    public Float getAxisMinimum() {
        return axisMinimum;
    }

    /**
     * The set maximum, or null when it follows the data.
     */
    public Float getAxisMaximum() {
        return axisMaximum;
    }

    /**
     * Smallest step between two labels.
     */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    /**
     * About how many labels the visible range gets.
     */
    public void setLabelCount(int count) {
        this.labelCount = Math.max(2, count);
    }

    /**
     * As setLabelCount(int); labels are always placed on round steps, so force is not used.
     */
    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public String getFormattedLabel(float value) {
        if (valueFormatter == null) {
            valueFormatter = new ValueFormatter() {
            };
        }
        return valueFormatter.getFormattedValue(value);
    }
}
