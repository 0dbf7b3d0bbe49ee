// Stand-in for MPAndroidChart (not served): small working replacement. A point in pixels.
package com.github.mikephil.charting.utils;

/**
 * A point in pixels, e.g. the offset of a marker from the point it marks.
 */
public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
