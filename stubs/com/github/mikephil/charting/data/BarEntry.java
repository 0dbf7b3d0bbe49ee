// Stand-in for MPAndroidChart (not served): small working replacement. One bar.
package com.github.mikephil.charting.data;

/**
 * One bar. Bars here are never stacked: an entry holds a single value.
 */
public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }

    /**
     * The stacked values; null, as entries here hold a single value.
     */
    public float[] getYVals() {
        return null;
    }

    /**
     * Sum of the negative stacked values; 0 for an entry that is not stacked.
     */
    public float getNegativeSum() {
        return 0f;
    }
}
