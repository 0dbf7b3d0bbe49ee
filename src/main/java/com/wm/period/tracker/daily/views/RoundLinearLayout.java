/*
 * A LinearLayout with rounded corners, built the same way as RoundFrameLayout. It routes draw()
 * through a RoundDecorator, which calls superDraw for the real LinearLayout drawing and then masks
 * the result to the current radius. Size and radius changes are passed on so the mask is rebuilt.
 */
package com.wm.period.tracker.daily.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RoundLinearLayout extends LinearLayout implements RoundDecorator.SuperDrawer {
    private RoundDecorator mDecorator;

    public RoundLinearLayout(Context context) {
        super(context);
        init();
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Only this constructor carries the API annotation, which covers the three-argument
     * LinearLayout constructor.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mDecorator = new RoundDecorator(this);
    }

    @Override
    public void draw(Canvas canvas) {
        mDecorator.drawMasked(canvas);
    }

    /**
     * The decorator needs the new size to rebuild its mask, so it is called after the superclass.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mDecorator.onSizeChanged(w, h, oldw, oldh);
    }

    public void setRoundRadius(float radius) {
        mDecorator.setRadius(radius);
    }

    /**
     * 功能描述: 提供给RoundDecorator调用, 实现真正的绘图方法
     */
    @Override
    public void superDraw(Canvas canvas) {
        super.draw(canvas);
    }
}
