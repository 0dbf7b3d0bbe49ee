/*
 * A touch listener that replaces a view's own click handling with a press animation. Down scales
 * the view to 95% and marks it pressed. Move keeps the pressed state in step with whether the
 * finger is inside the bounds. Up restores the scale and clicks only if the view is still pressed.
 * Cancel restores the scale without clicking.
 */
package com.wm.period.tracker.daily.views;

import android.view.MotionEvent;
import android.view.View;

public class PressScaleTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.animate().scaleX(0.95F).scaleY(0.95F).setDuration(50);
                view.setPressed(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                // The bounds test is strict, so a touch exactly on the edge at 0 or at the full
                // width counts as outside.
                boolean isInside = (x > 0 && x < view.getWidth()) && (y > 0 && y < view.getHeight());
                if (view.isPressed() != isInside) {
                    view.setPressed(isInside);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                view.setPressed(false);
                view.animate().scaleX(1).scaleY(1);
                break;
            // Dragging out and releasing restores the scale but performs no click, because move
            // has already cleared the pressed state.
            case MotionEvent.ACTION_UP:
                view.animate().scaleX(1).scaleY(1);
                if (view.isPressed()) {
                    view.performClick();
                    view.setPressed(false);
                }
                break;
        }

        // Every event is consumed, so the view's own onTouchEvent never sees these touches.
        return true;
    }
}
