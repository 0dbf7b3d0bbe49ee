// Stand-in for MPAndroidChart (not served): small working replacement. Bar rectangles in value space.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Turns the entries of a bar set into rectangles in value space, four floats per bar (left,
 * top, right, bottom), with the bar height scaled by phaseY.
 */
public class BarBuffer extends AbstractBuffer<IBarDataSet> {

    protected final boolean mContainsStacks;
    protected boolean mInverted = false;
    protected float mBarWidth = 1f;

    /**
     * size is four floats per bar; each set gets its own buffer, so dataSetCount is not needed.
     */
    public BarBuffer(int size, int dataSetCount, boolean containsStacks) {
        super(size);
        this.mContainsStacks = containsStacks;
    }

    public void setBarWidth(float barWidth) {
        this.mBarWidth = barWidth;
    }

    protected void addBar(float left, float top, float right, float bottom) {
        buffer[index++] = left;
        buffer[index++] = top;
        buffer[index++] = right;
        buffer[index++] = bottom;
    }

    /**
     * Fills the buffer with one upright bar per entry, from 0 to the entry's value.
     */
    public void feed(IBarDataSet data) {
        float half = mBarWidth / 2f;
        int count = (int) Math.ceil(data.getEntryCount() * phaseX);
        for (int i = 0; i < count; i++) {
            BarEntry e = data.getEntryForIndex(i);
            float y = e.getY() * phaseY;
            addBar(e.getX() - half, Math.max(y, 0f), e.getX() + half, Math.min(y, 0f));
        }
        reset();
    }
}
