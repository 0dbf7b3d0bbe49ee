// Stand-in for MPAndroidChart (not served): small working replacement. A list of entries with its look.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * A list of entries, in ascending x, with its colour and value labels.
 */
public abstract class DataSet<T extends Entry> {

    protected final List<T> mEntries;
    private final String label;
    private int color = 0xFF8CEAFF;
    private ValueFormatter valueFormatter;
    private boolean drawValues = true;
    private float valueTextSize = 9f;
    private float formLineWidth = 1f;
    private float formSize = 8f;
    private boolean drawIcons = true;

    public DataSet(List<T> entries, String label) {
        this.mEntries = entries;
        this.label = label;
    }

    public int getEntryCount() {
        return mEntries.size();
    }

    public T getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /**
     * Text drawn for an entry's y value.
     */
    public String getValueText(T entry) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(entry.getY()) : String.valueOf(entry.getY());
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    /**
     * Value label size in dp.
     */
    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    /**
     * Line width of this set's legend form, in dp (the legend is not drawn here; stored only).
     */
    public void setFormLineWidth(float formLineWidth) {
        this.formLineWidth = formLineWidth;
    }

    /**
     * Size of this set's legend form, in dp (the legend is not drawn here; stored only).
     */
    public void setFormSize(float formSize) {
        this.formSize = formSize;
    }

    /**
     * Whether entry icons are drawn (entries here carry no icons; stored only).
     */
    public void setDrawIcons(boolean enabled) {
        this.drawIcons = enabled;
    }
}
