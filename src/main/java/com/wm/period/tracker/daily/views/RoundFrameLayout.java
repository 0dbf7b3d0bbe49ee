/*
 * A FrameLayout with rounded corners. Its draw() goes through a RoundDecorator, which calls back
 * into superDraw for the real FrameLayout drawing and masks the result. Size changes and
 * setRoundRadius are forwarded so the mask matches the current bounds.
 */
package com.wm.period.tracker.daily.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundFrameLayout extends FrameLayout implements RoundDecorator.SuperDrawer {
    private RoundDecorator mDecorator;

    public RoundFrameLayout(Context context) {
        super(context);
        init();
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mDecorator = new RoundDecorator(this);
    }

    /**
     * The superclass draw is not called here directly. The decorator calls it through superDraw
     * inside its masking layer.
     */
    @Override
    public void draw(Canvas canvas) {
        mDecorator.drawMasked(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This is forwarded after the superclass has run, so the decorator reads the new width and
        // height when it rebuilds the mask.
        mDecorator.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * The radius is in pixels. Setting the same value again does nothing.
     */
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
