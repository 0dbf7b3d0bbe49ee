/*
 * Scales the views around a scroll position while a list scrolls. applyScale picks the behaviour
 * from mode: 1 scales by scaleFactor and the offset, and any other value resets the views to full
 * size.
 */
package com.wm.period.tracker.daily.ui.activities.main.fragment.scroller;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemScaler {

    /**
     * Zero until setScaleFactor is called, so mode 1 then leaves every affected view at scale 1.
     */
    public float scaleFactor = 0;
    public int mode = 0;

    public ItemScaler() {

    }

    /**
     * Resets the items at position-1, position and position+1 to scale 1; views that are not
     * currently laid out are skipped.
     */
    public final void resetScale(RecyclerView recyclerView, int position, float offset) {
        View centerView = recyclerView.getLayoutManager().findViewByPosition(position);
        View rightView = recyclerView.getLayoutManager().findViewByPosition(position + 1);
        View leftView = recyclerView.getLayoutManager().findViewByPosition(position - 1);
        if (leftView != null) {
            leftView.setScaleX(1.0f);
            leftView.setScaleY(1.0f);
        }
        if (centerView != null) {
            centerView.setScaleX(1.0f);
            centerView.setScaleY(1.0f);
        }
        if (rightView != null) {
            rightView.setScaleX(1.0f);
            rightView.setScaleY(1.0f);
        }
    }

    /**
     * With scaleFactor 0.2 and offset 0.25, the items at position-1 and position+1 get 1 - 0.05 =
     * 0.95, and those at position and position-2 get 0.8 + 0.05 = 0.85; at offset 0 the neighbours
     * are 1.0 and the centre is 0.8.
     */
    public final void scaleWithFactor(RecyclerView recyclerView, int position, float offset) {
        View centerView = recyclerView.getLayoutManager().findViewByPosition(position);
        View rightView = recyclerView.getLayoutManager().findViewByPosition(position + 1);
        View leftView = recyclerView.getLayoutManager().findViewByPosition(position - 1);
        View lleftView = recyclerView.getLayoutManager().findViewByPosition(position - 2);
        if (leftView != null) {
            leftView.setScaleX(1.0f - scaleFactor * offset);
            leftView.setScaleY(1.0f - scaleFactor * offset);
        }
        if (centerView != null) {
            centerView.setScaleX((1.0f - scaleFactor) + scaleFactor * offset);
            centerView.setScaleY((1.0f - scaleFactor) + scaleFactor * offset);
        }
        if (rightView != null) {
            rightView.setScaleX(1.0f - scaleFactor * offset);
            rightView.setScaleY(1.0f - scaleFactor * offset);
        }
        if (lleftView != null) {
            lleftView.setScaleX((1.0f - scaleFactor) + scaleFactor * offset);
            lleftView.setScaleY((1.0f - scaleFactor) + offset * scaleFactor);
        }
    }

    public void applyScale(RecyclerView recyclerView, int position, float positionOffset) {
        switch (mode) {
            case 0:
                resetScale(recyclerView, position, positionOffset);
                break;
            case 1:
                scaleWithFactor(recyclerView, position, positionOffset);
                break;
            default:
                resetScale(recyclerView, position, positionOffset);
                break;
        }
    }

    public void setScaleFactor(float factor) {
        scaleFactor = factor;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
