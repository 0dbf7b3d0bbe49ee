// Stand-in for MPAndroidChart (not served): small working replacement. Base of the bar and line charts.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

/**
 * A chart on x/y axes. It shows a window of the x range: the whole range divided by the scale
 * minimum set with setScaleMinima, starting at the x given to moveViewToX and moved by dragging.
 * The y range spans the left axis. Labels sit at round steps, their text from the axis
 * formatter. A tap picks the nearest entry and shows the marker there. Subclasses draw the data.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    protected T mData;
    /** Phases scale the drawn data; they stay 1 unless an animation runs. */
    protected final ChartAnimator mAnimator = new ChartAnimator(animation -> postInvalidate());
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final ChartTouchListener touchListener = new ChartTouchListener(this);
    private OnChartGestureListener gestureListener;
    private MarkerView marker;
    private String noDataText = "No chart data available.";
    private boolean dragEnabled = true;
    private boolean pinchZoom;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private float minScaleX = 1f;
    /** x value at the left edge of the window; NaN until set or first drawn. */
    private float viewX = Float.NaN;
    private Entry highlighted;

    /** Frame and ranges of the last draw. */
    private final RectF content = new RectF();
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;
    private float visibleRange;

    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    /** Draws the data sets inside the frame; px and py map values to pixels. */
    protected abstract void drawData(Canvas canvas);

    /** Room added on each side of the data's x range when the axis sets no bound. */
    protected float getXPadding() {
        return 0f;
    }

    public void setData(T data) {
        mData = data;
        highlighted = null;
        if (data != null) {
            data.calcMinMax();
        }
        invalidate();
    }

    public void clear() {
        mData = null;
        highlighted = null;
        invalidate();
    }

    /** Re-reads the bounds of the data, e.g. after entries were added. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.calcMinMax();
        }
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    /** The right axis; it is never drawn here, the data uses the left one. */
    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return gestureListener;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /** Stored only: this chart has no pinch or scale gestures. */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /** Stored only: this chart has no pinch or scale gestures. */
    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    /** Stored only: this chart has no pinch or scale gestures. */
    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    /**
     * The window shows the x range divided by scaleX (at least 1). The y range is never zoomed.
     */
    public void setScaleMinima(float scaleX, float scaleY) {
        minScaleX = scaleX;
        invalidate();
    }

    /** Puts the left edge of the window at x, kept within the x range. */
    public void moveViewToX(float x) {
        viewX = x;
        invalidate();
    }

    /** Keeps the parent views from taking over the touch, e.g. while dragging. */
    public void disableScroll() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /** Moves the window by a drag of dx pixels. */
    public void dragByPixels(float dx) {
        if (content.width() > 0) {
            viewX -= dx / content.width() * visibleRange;
            invalidate();
        }
    }

    /**
     * Picks the entry nearest in x to the tapped pixel column and shows the marker on it; a tap on
     * the picked entry again clears it.
     */
    public void highlightNearest(float touchX) {
        if (mData == null || content.width() <= 0) {
            return;
        }
        float x = viewX + (touchX - content.left) / content.width() * visibleRange;
        Entry nearest = null;
        int nearestSet = -1;
        for (int s = 0; s < mData.getDataSets().size(); s++) {
            DataSet<?> set = mData.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (nearest == null || Math.abs(e.getX() - x) < Math.abs(nearest.getX() - x)) {
                    nearest = e;
                    nearestSet = s;
                }
            }
        }
        highlighted = nearest == highlighted ? null : nearest;
        if (highlighted != null && marker != null) {
            marker.refreshContent(highlighted, new Highlight(highlighted.getX(), highlighted.getY(), nearestSet));
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchListener.onTouch(this, event);
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Pixel column of an x value. */
    protected float px(float x) {
        return content.left + (x - viewX) / visibleRange * content.width();
    }

    /** Pixel row of a y value. */
    protected float py(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getEntryCount() == 0) {
            labelPaint.setColor(0xFFF7BD33);
            labelPaint.setTextSize(dp(12));
            labelPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, labelPaint);
            return;
        }
        computeRanges();
        labelPaint.setColor(axisLeft.getTextColor());
        labelPaint.setTextSize(dp(axisLeft.getTextSize()));
        float yStep = labelStep(yMax - yMin, axisLeft.getLabelCount(), axisLeft.getGranularity());
        float firstY = (float) (Math.ceil(yMin / yStep) * yStep);
        float labelWidth = 0;
        for (float v = firstY; v <= yMax + yStep / 1000f; v += yStep) {
            labelWidth = Math.max(labelWidth, labelPaint.measureText(axisLeft.getFormattedLabel(v)));
        }
        float textHeight = labelPaint.getFontSpacing();
        content.set(getPaddingLeft() + dp(6) + (axisLeft.isEnabled() ? labelWidth + dp(6) : 0),
                getPaddingTop() + dp(16),
                getWidth() - getPaddingRight() - dp(12),
                getHeight() - getPaddingBottom() - dp(6) - (xAxis.isEnabled() ? textHeight + dp(4) : 0));
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        visibleRange = (xMax - xMin) / Math.max(1f, minScaleX);
        if (Float.isNaN(viewX)) {
            viewX = xMin;
        }
        viewX = Math.max(xMin, Math.min(viewX, xMax - visibleRange));

        // y labels and horizontal grid
        linePaint.setColor(0xFFE0E0E0);
        linePaint.setStrokeWidth(dp(0.5f));
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        for (float v = firstY; v <= yMax + yStep / 1000f; v += yStep) {
            float y = py(v);
            if (axisLeft.isDrawGridLinesEnabled()) {
                canvas.drawLine(content.left, y, content.right, y, linePaint);
            }
            if (axisLeft.isEnabled()) {
                canvas.drawText(axisLeft.getFormattedLabel(v), content.left - dp(6), y + textHeight / 3f, labelPaint);
            }
        }
        // x labels and vertical grid, for the visible window
        labelPaint.setColor(xAxis.getTextColor());
        labelPaint.setTextSize(dp(xAxis.getTextSize()));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        float xStep = labelStep(visibleRange, xAxis.getLabelCount(), xAxis.getGranularity());
        for (float v = (float) (Math.ceil(viewX / xStep) * xStep); v <= viewX + visibleRange + xStep / 1000f; v += xStep) {
            float x = px(v);
            if (xAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(x, content.top, x, content.bottom, linePaint);
            }
            if (xAxis.isEnabled()) {
                canvas.drawText(xAxis.getFormattedLabel(v), x, content.bottom + dp(4) + textHeight * 0.8f, labelPaint);
            }
        }
        // axis lines
        linePaint.setColor(0xFFBDBDBD);
        linePaint.setStrokeWidth(dp(1));
        canvas.drawLine(content.left, content.bottom, content.right, content.bottom, linePaint);
        canvas.drawLine(content.left, content.top, content.left, content.bottom, linePaint);

        int save = canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        for (LimitLine limitLine : axisLeft.getLimitLines()) {
            float y = py(limitLine.getLimit());
            linePaint.setColor(limitLine.getLineColor());
            canvas.drawLine(content.left, y, content.right, y, linePaint);
            if (!limitLine.getLabel().isEmpty()) {
                labelPaint.setColor(limitLine.getTextColor());
                labelPaint.setTextSize(dp(limitLine.getTextSize()));
                labelPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(limitLine.getLabel(), content.right - dp(4), y - dp(4), labelPaint);
            }
        }
        canvas.restoreToCount(save);

        if (marker != null && highlighted != null) {
            marker.draw(canvas, px(highlighted.getX()), py(highlighted.getY()));
        }
    }

    /** Axis bounds: the values set on the axes, else the data's with some room. */
    private void computeRanges() {
        Float min = xAxis.getAxisMinimum();
        Float max = xAxis.getAxisMaximum();
        xMin = min != null ? min : mData.getXMin() - getXPadding();
        xMax = max != null ? max : mData.getXMax() + getXPadding();
        if (xMax <= xMin) {
            xMax = xMin + 1f;
        }
        min = axisLeft.getAxisMinimum();
        max = axisLeft.getAxisMaximum();
        yMin = min != null ? min : mData.getYMin();
        yMax = max != null ? max : mData.getYMax();
        float span = yMax - yMin;
        if (min == null) {
            yMin -= span * 0.1f;
        }
        if (max == null) {
            yMax += span * 0.1f;
        }
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
    }

    /** A round step (1, 2 or 5 times a power of ten) giving about count labels, not below granularity. */
    private static float labelStep(float range, int count, float granularity) {
        float raw = range / count;
        float step = 1f;
        if (raw > 0) {
            double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
            double r = raw / magnitude;
            step = (float) ((r < 1.5 ? 1 : r < 3.5 ? 2 : r < 7.5 ? 5 : 10) * magnitude);
        }
        return Math.max(step, granularity);
    }
}
