package com.common.statistics.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.common.statistics.utils.action.Action1;

/**
 * Holds a Mobfox banner or native ad and tells its listener each time the ad comes on screen
 * (true) or leaves it (false): attached to a shown window, with itself and every parent visible.
 */
public class VisibilityContainer extends FrameLayout {
    public Action1<Boolean> visibilityChangeListener;
    public boolean visibleOnScreen;

    public VisibilityContainer(Context context) {
        super(context);
    }

    public void setVisibilityChangeListener(Action1<Boolean> listener) {
        visibilityChangeListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        checkVisibility();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (visibleOnScreen) {
            visibleOnScreen = false;
            if (visibilityChangeListener != null) {
                visibilityChangeListener.call(false);
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        checkVisibility();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        checkVisibility();
    }

    private void checkVisibility() {
        boolean visible = isAttachedToWindow() && getWindowVisibility() == View.VISIBLE && isShown();
        if (visible != visibleOnScreen) {
            visibleOnScreen = visible;
            if (visibilityChangeListener != null) {
                visibilityChangeListener.call(visible);
            }
        }
    }
}
