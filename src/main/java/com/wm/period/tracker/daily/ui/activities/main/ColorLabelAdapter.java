/*
 * Shows each string in labels as one row of R.layout.item_label_layout, all in textColor. getView
 * reuses a recycled view when one is given, and otherwise inflates a new one. LabelViewHolder
 * finds the TextView once and stores itself as the view's tag, so later binds skip the lookup.
 */
package com.wm.period.tracker.daily.ui.activities.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wm.period.tracker.daily.R;

public class ColorLabelAdapter extends BaseAdapter {

    public Context context;
    public String[] labels;

    public ColorLabelAdapter(String[] labels, int textColor, Context context) {
        this.context = context;
        this.labels = labels;
        this.textColor = textColor;
    }

    /**
     * Holder of the last view bound by getView; each call overwrites it.
     */
    public LabelViewHolder currentHolder;
    public int textColor;

    public class LabelViewHolder {
        public TextView textView;

        public LabelViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.label_text);
            view.setTag(this);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = View.inflate(context, R.layout.item_label_layout, null);
            // the holder stores itself as the view's tag
            new LabelViewHolder(view);
        }
        // The cast holds for recycled views because every view this adapter inflates receives a
        // LabelViewHolder tag.
        currentHolder = (LabelViewHolder) view.getTag();
        currentHolder.textView.setText(labels[position]);
        currentHolder.textView.setTextColor(textColor);
        return view;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the index boxed as an Integer, not the label string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
