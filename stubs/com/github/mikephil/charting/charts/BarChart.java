// Stand-in for MPAndroidChart (not served): small working replacement. A bar chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;

/**
 * Draws each entry as a bar from 0 to its value, centred on its x, with its value above it.
 */
public class BarChart extends Chart<BarData> {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setColor(0xFF000000);
    }

    @Override
    protected float getXPadding() {
        return mData.getBarWidth() / 2f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (BarDataSet set : mData.getDataSets()) {
            BarBuffer buffer = new BarBuffer(set.getEntryCount() * 4, mData.getDataSets().size(), false);
            buffer.setBarWidth(mData.getBarWidth());
            buffer.setPhases(mAnimator.getPhaseX(), mAnimator.getPhaseY());
            buffer.feed(set);
            barPaint.setColor(set.getColor());
            valuePaint.setTextSize(dp(set.getValueTextSize()));
            int count = (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX());
            for (int i = 0; i < count; i++) {
                float[] b = buffer.buffer;
                float left = px(b[i * 4]);
                float top = py(b[i * 4 + 1]);
                float right = px(b[i * 4 + 2]);
                canvas.drawRect(left, top, right, py(b[i * 4 + 3]), barPaint);
                if (set.isDrawValuesEnabled()) {
                    String text = set.getValueText(set.getEntryForIndex(i));
                    if (!text.isEmpty()) {
                        canvas.drawText(text, (left + right) / 2f, top - dp(3), valuePaint);
                    }
                }
            }
        }
    }
}
