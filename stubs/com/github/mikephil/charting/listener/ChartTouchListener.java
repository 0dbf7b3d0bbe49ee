// Stand-in for MPAndroidChart (not served): small working replacement. Touch handling of a chart.
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.charts.Chart;

/**
 * Touch handling of a chart: a drag moves the visible x range sideways (when dragging is on), a
 * tap picks the nearest entry. Each step is reported to the chart's OnChartGestureListener.
 */
public class ChartTouchListener implements View.OnTouchListener {

    public enum ChartGesture {
        NONE,
        DRAG,
        SINGLE_TAP
    }

    private final Chart<?> chart;
    private ChartGesture lastGesture = ChartGesture.NONE;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;

    public ChartTouchListener(Chart<?> chart) {
        this.chart = chart;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        OnChartGestureListener listener = chart.getOnChartGestureListener();
        int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                lastGesture = ChartGesture.NONE;
                if (listener != null) {
                    listener.onChartGestureStart(event, lastGesture);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastGesture != ChartGesture.DRAG && Math.abs(event.getX() - downX) > slop && chart.isDragEnabled()) {
                    lastGesture = ChartGesture.DRAG;
                    chart.disableScroll();
                }
                if (lastGesture == ChartGesture.DRAG) {
                    float dX = event.getX() - lastX;
                    float dY = event.getY() - lastY;
                    chart.dragByPixels(dX);
                    if (listener != null) {
                        listener.onChartTranslate(event, dX, dY);
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (lastGesture == ChartGesture.NONE && Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    lastGesture = ChartGesture.SINGLE_TAP;
                    chart.highlightNearest(event.getX());
                    if (listener != null) {
                        listener.onChartSingleTapped(event);
                    }
                }
                if (listener != null) {
                    listener.onChartGestureEnd(event, lastGesture);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onChartGestureEnd(event, lastGesture);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
