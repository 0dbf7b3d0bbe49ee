package com.wm.period.tracker.daily.views;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.wm.period.tracker.daily.R;

/**
 * Marker of a tapped bar: the x label given by the chart's axis formatter and the whole y value.
 */
public class XYMarkerView extends MarkerView {

    public TextView content;
    public ValueFormatter xAxisValueFormatter;

    public XYMarkerView(Context context, ValueFormatter xAxisValueFormatter) {
        super(context, R.layout.xy_marker_view);
        this.xAxisValueFormatter = xAxisValueFormatter;
        content = findViewById(R.id.marker_text);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        content.setText(xAxisValueFormatter.getFormattedValue(e.getX()) + ": " + (int) e.getY());
        super.refreshContent(e, highlight);
    }
}
