/*
 * Fills the inherited float buffer with rectangle coordinates for horizontal bars, scaled by the
 * animation phases. Each plain entry gives one rectangle and each stacked entry gives one
 * rectangle per segment. Values are passed to addBar in bottom, right, top, left order, so the y
 * values take the first and third places and x plus or minus half the bar width take the second
 * and fourth.
 */
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class HorizontalBarBuffer extends BarBuffer {

    public HorizontalBarBuffer(int size, int dataSetCount, boolean containsStacks) {
        super(size, dataSetCount, containsStacks);
    }

    @Override
    public void feed(IBarDataSet data) {

        // Only a phaseX share of the entries is fed. Because i is compared with a float, 10
        // entries at phaseX 0.35 give 3.5, so indices 0 to 3 (four bars) are fed.
        float size = data.getEntryCount() * phaseX;
        float barWidthHalf = mBarWidth / 2f;

        for (int i = 0; i < size; i++) {

            BarEntry e = data.getEntryForIndex(i);

            if (e == null)
                continue;

            float x = e.getX();
            float y = e.getY();
            float[] vals = e.getYVals();

            // Entries without stacked values, or every entry when stacks are off, become a single
            // bar spanning 0 to y.
            if (!mContainsStacks || vals == null) {

                float left = x - barWidthHalf;
                float right = x + barWidthHalf;
                float bottom, top;

                // mInverted swaps which side gets the value. For example, y = 5 gives bottom 5 and
                // top 0 when inverted, and top 5 and bottom 0 otherwise.
                if (mInverted) {
                    bottom = y >= 0 ? y : 0;
                    top = y <= 0 ? y : 0;
                } else {
                    top = y >= 0 ? y : 0;
                    bottom = y <= 0 ? y : 0;
                }

                // multiply the height of the rect with the phase
                if (top > 0)
                    top *= phaseY;
                else
                    bottom *= phaseY;

                addBar(bottom, right, top, left);

            } else {

                float posY = 0f;
                // Negative segments start at minus the negative sum and climb toward 0, while
                // positive segments start at 0 and climb upward. For example, values {2, -1, 3}
                // with a negative sum of 1 give segments 0..2, -1..0 and 2..5.
                float negY = -e.getNegativeSum();
                float yStart = 0f;

                // fill the stack
                for (int k = 0; k < vals.length; k++) {

                    float value = vals[k];

                    if (value >= 0.0f) {
                        y = posY;
                        yStart = posY + value;
                        posY = yStart;
                    } else {
                        y = negY;
                        yStart = negY + Math.abs(value);
                        negY += Math.abs(value);
                    }

                    float left = x - barWidthHalf;
                    float right = x + barWidthHalf;
                    float bottom, top;

                    if (mInverted) {
                        bottom = y >= yStart ? y : yStart;
                        top = y <= yStart ? y : yStart;
                    } else {
                        top = y >= yStart ? y : yStart;
                        bottom = y <= yStart ? y : yStart;
                    }

                    // multiply the height of the rect with the phase
                    top *= phaseY;
                    // Here both ends are scaled, so every stack segment shrinks toward 0 as phaseY
                    // drops, not only its outer end.
                    bottom *= phaseY;

                    addBar(bottom, right, top, left);
                }
            }
        }

        reset();
    }
}
