// Stand-in for MPAndroidChart (not served): small working replacement. Turns values into label text.
package com.github.mikephil.charting.formatter;

/**
 * Turns an axis value or an entry value into label text. Subclasses override getFormattedValue.
 */
public abstract class ValueFormatter {

    /**
     * Whole numbers without decimals, other values with one decimal.
     */
    public String getFormattedValue(float value) {
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.format(java.util.Locale.getDefault(), "%.1f", value);
    }
}
