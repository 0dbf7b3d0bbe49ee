/*
 * Clips a RelativeLayout's drawing, children included, to a rounded rectangle by handing its
 * drawing to a RoundViewUnits helper. Each constructor creates the helper, size changes let it
 * rebuild its mask, and draw passes control to it. The helper calls back through superDraw for the
 * normal RelativeLayout drawing.
 */
package com.common.statistics.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundRelativeLayout extends RelativeLayout implements RoundViewUnits.SuperDrawer {
    private RoundViewUnits mRoundRectViewUnits;

    public RoundRelativeLayout(Context context) {
        super(context);
        init();
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mRoundRectViewUnits = new RoundViewUnits(this);
    }

    /**
     * 设置圆角矩形的圆角横纵轴半径
     *
     * @param radius 圆角横纵轴半径
     */

    public void setRadius(float radius) {
        // The same radius again does nothing; a new one rebuilds the mask and redraws.
        mRoundRectViewUnits.setRadius(radius);
    }

    @Override
    public void draw(Canvas canvas) {
        // The units call back into superDraw, masked to the rounded shape
        mRoundRectViewUnits.draw(canvas);
    }

    @Override
    public void superDraw(Canvas canvas) {
        // Calling super.draw here, not draw, keeps the helper from recursing into itself.
        super.draw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRoundRectViewUnits.onSizeChanged(w, h, oldw, oldh);
    }

}
