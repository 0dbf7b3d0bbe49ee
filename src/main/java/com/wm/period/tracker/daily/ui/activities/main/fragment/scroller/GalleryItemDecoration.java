/*
 * Sizes and spaces the items of a GalleryRecyclerView so each spans the list minus a padding at
 * both ends, with extra margin on the first and last items. getItemOffsets leaves the offsets at
 * their defaults and instead posts a pass that, by the list's orientation, rewrites the item's
 * margins and size and reports the step size to an optional listener. It also sets a click
 * listener on each item that reports its adapter position.
 */
package com.wm.period.tracker.daily.ui.activities.main.fragment.scroller;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GalleryItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * spacing and padding go through DpUtils.dpToPx before being used as margins and sizes.
     */
    public int spacing = 0;
    public int padding = 50;
    public int itemSize = 0;
    public GalleryRecyclerView.OnItemClickListener itemClickListener;
    public int measuredSize = 0;
    public OnItemSizeListener itemSizeListener;

    public GalleryItemDecoration() {

    }

    public final void layoutHorizontal(ViewGroup parent, View itemView, int position, int count) {
        // With spacing 5 and padding 50, the width is the parent width minus dpToPx(120); the
        // first item gets a left margin of dpToPx(60), middle items dpToPx(5) on each side, and
        // the last item a right margin of dpToPx(60).
        int contentWidth = parent.getWidth() - DpUtils.dpToPx(spacing * 4 + padding * 2);
        int itemHeight = parent.getHeight();
        // measuredSize is the item width plus dpToPx of two spacings, recomputed and reported on
        // every pass.
        measuredSize = contentWidth + DpUtils.dpToPx(spacing * 2);
        if (itemSizeListener != null) {
            itemSizeListener.onItemSizeMeasured(measuredSize);
        }

        applyMarginsAndSize(itemView,
                position == 0 ? DpUtils.dpToPx(padding + spacing * 2) : DpUtils.dpToPx(spacing), 0,
                position == count - 1 ? DpUtils.dpToPx(padding + spacing * 2) : DpUtils.dpToPx(spacing), 0,
                contentWidth, itemHeight);
    }

    public final void applyMarginsAndSize(View itemView, int leftMargin, int topMargin, int rightMargin, int bottomMargin, int contentWidth, int itemHeight) {
        // Layout params are written back only when something changed, so repeated passes with the
        // same values request no new layout.
        boolean isLayoutDirty = false;
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (layoutParams.leftMargin != leftMargin || layoutParams.topMargin != topMargin || layoutParams.rightMargin != rightMargin || layoutParams.bottomMargin != bottomMargin) {
            layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            isLayoutDirty = true;
        }
        if (layoutParams.width != contentWidth) {
            layoutParams.width = contentWidth;
            isLayoutDirty = true;
        }
        if (layoutParams.height != itemHeight) {
            layoutParams.height = itemHeight;
            isLayoutDirty = true;
        }
        if (isLayoutDirty)
            itemView.setLayoutParams(layoutParams);
    }

    public final void layoutVertical(ViewGroup parent, View itemView, int position, int count) {
        int contentWidth = parent.getWidth();
        int contentHeight = parent.getHeight() - DpUtils.dpToPx(spacing * 4 + padding * 2);
        // The vertical step is stored in itemSize, not measuredSize; the listener receives either
        // one.
        itemSize = contentHeight + DpUtils.dpToPx(spacing * 2);
        if (itemSizeListener != null) {
            itemSizeListener.onItemSizeMeasured(itemSize);
        }
        applyMarginsAndSize(
                itemView,
                0,
                position == 0 ? DpUtils.dpToPx(padding + spacing * 2) : DpUtils.dpToPx(spacing),
                0,
                position == count - 1 ? DpUtils.dpToPx(padding + spacing * 2) : DpUtils.dpToPx(spacing),
                contentWidth,
                contentHeight);
    }

    @Override
    public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, itemView, parent, state);
        int position = parent.getChildAdapterPosition(itemView);
        int itemCount = parent.getAdapter().getItemCount();
        // Position and count are captured now, but sizing runs later from the parent's message
        // queue; the cast needs the parent to be a GalleryRecyclerView.
        parent.post(new Runnable() {
            @Override
            public void run() {
                if (((GalleryRecyclerView)parent).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    layoutHorizontal(parent, itemView, position, itemCount);
                } else {
                    layoutVertical(parent, itemView, position, itemCount);
                }
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });

    }

    public void setItemClickListener(GalleryRecyclerView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemSizeListener(OnItemSizeListener listener) {
        this.itemSizeListener = listener;
    }

    public interface OnItemSizeListener {
        void onItemSizeMeasured(int size);
    }
}
