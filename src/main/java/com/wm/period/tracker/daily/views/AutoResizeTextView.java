/*
 * A text view that shrinks its own font until the text fits a maximum box. Each measure pass first
 * lets the superclass measure. It then estimates the wrapped height from a line count and the font
 * metrics. It lowers the pixel text size one unit at a time until that height fits the padded
 * maximum height.
 */
package com.wm.period.tracker.daily.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.utils.DisplayUtils;

public class AutoResizeTextView extends AppCompatTextView {
    /**
     * Built from the application context when the class loads, so that context must exist before
     * the first instance is created.
     */
    private static final float MAX_WIDTH = DisplayUtils.dpToPx(App.getAppContext(), 240.0F);
    private static final float MAX_HEIGHT = DisplayUtils.dpToPx(App.getAppContext(), 40.0F);

    private float mMaxWidth;
    private float mMaxHeight;

    public AutoResizeTextView(Context context) {
        super(context);
        init(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Counts wrapped lines greedily: breakText returns how many characters fit in maxWidth from
     * start, and start jumps past them. Empty text gives zero lines.
     */
    private int getLineCount(float maxWidth, CharSequence text) {
        TextPaint textPaint = this.getPaint();
        //Start at index 0 and increment later
        int start = 0, i = 0;
        while (start < text.length()) {
            start += textPaint.breakText(text, start, text.length(), true, maxWidth, null);
            i++;
        }
        return i;
    }

    /**
     * Estimated height is lines times line height plus one font spacing per gap. For example, 3
     * lines at a line height of 20 and a spacing of 20 give 60 + 40 = 100. Zero lines give 0.
     */
    private float getHeight(int lineCount) {
        float baseHeight = lineCount * getLineHeight();
        float spacingHeight = (lineCount > 0 ? (lineCount - 1) * getPaint().getFontSpacing() : 0);
        return baseHeight + spacingHeight;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The box limits include padding, so padding is taken off to get the room left for text.
        float maxWidth = mMaxWidth - (getPaddingLeft() + getPaddingRight());
        float maxHeight = mMaxHeight - (getPaddingTop() + getPaddingBottom());

        // When the view is built without attributes, init leaves both limits at 0, so it returns
        // here and never shrinks.
        if (maxWidth < 1 || maxHeight < 1) {
            return;
        }

        int lineCount = getLineCount(maxWidth, getText());
        float height = getHeight(lineCount);
        // Each step lowers the size by 1px and recounts, because a smaller font can also reflow
        // onto fewer lines.
        while (height > maxHeight) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() - 1);
            lineCount = getLineCount(maxWidth, getText());
            height = getHeight(lineCount);
        }
        requestLayout();
    }

    /**
     * The first and second styleable dimensions set the height and width limits. They fall back to
     * 40dp and 240dp.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoResizeTextView);
            mMaxHeight = a.getDimension(0, MAX_HEIGHT);
            mMaxWidth = a.getDimension(1, MAX_WIDTH);
            a.recycle();
        }
    }
}
