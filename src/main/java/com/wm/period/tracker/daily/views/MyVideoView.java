/*
 * A VideoView whose measuring ignores the video's aspect ratio. It takes whatever size the
 * parent's measure specs allow.
 */
package com.wm.period.tracker.daily.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView {
    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * getDefaultSize returns the spec size for EXACTLY and AT_MOST, and the view's current width
     * or height for UNSPECIFIED. The view therefore fills the space offered instead of
     * letterboxing.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getWidth(), widthMeasureSpec),
                getDefaultSize(getHeight(), heightMeasureSpec));
    }
}
