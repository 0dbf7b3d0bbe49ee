/*
 * Tracks horizontal scrolling of a GalleryRecyclerView and, after each scroll step, picks one of
 * three snap slots and asks the view's anim manager to scale items. updateScroll only runs once
 * addScrollListener has registered the inner listener. attachSnapHelper can optionally add linear
 * or pager snapping. mScrollOffset is shared between updateScroll and accumulateOffsets, and
 * accumulateOffsets also grows contentWidth. The slot choice is posted to the view's message
 * queue, so it runs after the scroll callback returns.
 */
package com.wm.period.tracker.daily.ui.activities.main.fragment.scroller;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class GalleryScroller {
    public GalleryRecyclerView recyclerView;
    /**
     * Snap slot: 0, 1 or 2, read through getSnapIndex.
     */
    public int mSnapIndex = 0;
    public int mScrollOffset = 0;
    public int contentWidth = 0;
    /**
     * Last dx seen; a value of 0 means no direction yet, so the next dx is always added.
     */
    public int lastDx = 0;

    public GalleryScroller(GalleryRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public final void updateScroll(final RecyclerView recyclerView, final int dx) {
        // The offset restarts whenever the scroll direction changes.
        if (lastDx == 0 || (lastDx > 0 && dx > 0) || (lastDx < 0 && dx < 0)) {
            mScrollOffset += dx;
        } else {
            mScrollOffset = dx;
        }
        lastDx = dx;

        // The posted task reads mScrollOffset when it runs, so several quick scrolls can see the
        // same later total.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // measuredSize stays zero when no horizontal step is measured; scaling is skipped then.
                int columnWidth = GalleryScroller.this.recyclerView.getDecoration().measuredSize;
                if (columnWidth == 0) {
                    return;
                }
                // With an offset of 250 and a width of 100 the position is 2.5, so the slide
                // offset is 0.5.
                float snapPosition = (float) mScrollOffset / columnWidth;
                float snapSlideOffset = snapPosition - (int) snapPosition;
                // Java's % keeps the sign of the offset. A remainder of 50 with a width of 100
                // gives slot 2, -60 gives slot 0, and 30 or -30 gives slot 1.
                if ((float) (mScrollOffset % columnWidth) >= columnWidth / 2.0) {
                    mSnapIndex = 2;
                } else if ((float) (mScrollOffset % columnWidth) <= -columnWidth / 2.0) {
                    mSnapIndex = 0;
                } else {
                    mSnapIndex = 1;
                }

                GalleryScroller.this.recyclerView.getAnimManager().applyScale(recyclerView, mSnapIndex, snapSlideOffset);
            }
        });

    }

    public void addScrollListener() {
        ScrollListener scrollListener = new ScrollListener();
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Mode 0 uses a LinearSnapHelper and mode 1 a PagerSnapHelper; any other value attaches
     * nothing.
     */
    public void attachSnapHelper(int pagingEnableHelperMode) {
        switch (pagingEnableHelperMode) {
            case 0:
                SnapHelper snapHelper = new LinearSnapHelper();
                snapHelper.attachToRecyclerView(recyclerView);
                break;

            case 1:
                snapHelper = new PagerSnapHelper();
                snapHelper.attachToRecyclerView(recyclerView);
                break;
        }
    }

    public int getSnapIndex() {
        return mSnapIndex;
    }

    public void accumulateOffsets() {
        // padding and spacing are in dp and are converted here, because dx is in px: padding 100,
        // spacing 10 at density 2 adds 240 to both totals.
        mScrollOffset += DpUtils.dpToPx(recyclerView.getDecoration().padding + recyclerView.getDecoration().spacing * 2);
        contentWidth += DpUtils.dpToPx(recyclerView.getDecoration().padding + recyclerView.getDecoration().spacing * 2);
    }


    public class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            updateScroll(recyclerView, dx);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    }


}
