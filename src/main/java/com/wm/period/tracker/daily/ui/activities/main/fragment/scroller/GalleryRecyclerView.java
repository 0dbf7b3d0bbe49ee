package com.wm.period.tracker.daily.ui.activities.main.fragment.scroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gallery list: items sized by GalleryItemDecoration, snapped one at a time, scaled by ItemScaler
 * while GalleryScroller follows the scroll. Configured through the chained init and set calls, then
 * setUp.
 */
public class GalleryRecyclerView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public int flingSpeed = 1000;
    public int initialPosition = 0;
    public GalleryItemDecoration decoration = new GalleryItemDecoration();
    public ItemScaler animManager = new ItemScaler();
    public GalleryScroller scroller = new GalleryScroller(this);

    public GalleryRecyclerView(Context context) {
        super(context);
    }

    public GalleryRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Caps the fling velocity, in px per second, in both directions.
     */
    public GalleryRecyclerView initFlingSpeed(int speed) {
        flingSpeed = speed;
        return this;
    }

    /**
     * Spacing between items and the padding left beside the first and last item, both in dp.
     */
    public GalleryRecyclerView initPageParams(int spacing, int padding) {
        decoration.spacing = spacing;
        decoration.padding = padding;
        return this;
    }

    public GalleryRecyclerView setAnimFactor(float factor) {
        animManager.setScaleFactor(factor);
        return this;
    }

    /**
     * 0 keeps items at full size, 1 scales them by the anim factor while scrolling.
     */
    public GalleryRecyclerView setAnimType(int type) {
        animManager.setMode(type);
        return this;
    }

    public GalleryRecyclerView setOnItemClickListener(OnItemClickListener listener) {
        decoration.setItemClickListener(listener);
        return this;
    }

    public GalleryRecyclerView initPosition(int position) {
        initialPosition = position;
        return this;
    }

    /**
     * Installs the decoration, the snap and the scroll tracking, then shows the initial position.
     */
    public GalleryRecyclerView setUp() {
        addItemDecoration(decoration);
        scroller.attachSnapHelper(0);
        scroller.addScrollListener();
        scrollToPosition(initialPosition);
        return this;
    }

    /**
     * The item the last scroll settles on, relative to the centre one: 0 before it, 1 the centre,
     * 2 after it.
     */
    public int getScrolledPosition() {
        return scroller.getSnapIndex();
    }

    public GalleryItemDecoration getDecoration() {
        return decoration;
    }

    public ItemScaler getAnimManager() {
        return animManager;
    }

    /**
     * The layout manager's orientation; horizontal when it is not a LinearLayoutManager.
     */
    public int getOrientation() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).getOrientation();
        }
        return LinearLayoutManager.HORIZONTAL;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        velocityX = Math.max(-flingSpeed, Math.min(flingSpeed, velocityX));
        velocityY = Math.max(-flingSpeed, Math.min(flingSpeed, velocityY));
        return super.fling(velocityX, velocityY);
    }
}
