/*
 * Binds a list of integer key codes to the cells of a grid keypad. Non-negative codes show their
 * digit, -1 shows the delete icon, and any other code gives a grey cell that cannot be clicked.
 * Each cell's cover view forwards its code to the listener given to setOnKeyClickListener. The
 * value from setKeyHeight sets the row height for cells bound after it is set.
 */
package com.wm.period.tracker.daily.ui.activities.pin;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.browser.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.statistics.utils.action.Action1;

import java.util.List;

public class KeyboardAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public Action1<Integer> onKeyClickListener;
    /**
     * -1 means no height was given, and the height from the item layout is kept.
     */
    public int keyHeight = -1;

    public KeyboardAdapter(List<Integer> datas) {
        super(2131558586, datas);
    }

    /**
     * Clicks that happen before a listener is set are dropped.
     */
    private void onItemClick(Integer data, View view) {
        if (onKeyClickListener != null) {
            onKeyClickListener.call(data);
        }
    }

    @Override
    public void convert(@NonNull BaseViewHolder viewHolder, Integer data) {
        TextView textView = viewHolder.findView(2131362832);
        View topView = viewHolder.findView(R.id.top);
        View bottomView = viewHolder.findView(R.id.bottom);
        View leftView = viewHolder.findView(R.id.left);
        View rightView = viewHolder.findView(R.id.right);
        View backgroundView = viewHolder.findView(2131363333);
        View delete = viewHolder.findView(2131362087);
        View cover = viewHolder.findView(2131361959);
        // If the item layout lacks any of these views, the cell is left unbound.
        if (textView == null || backgroundView == null || topView == null || bottomView == null || leftView == null || rightView == null || delete == null || cover == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = backgroundView.getLayoutParams();
        if (keyHeight != -1) {
            // Each cell gets a quarter of the given value, so 1080 becomes 270 px and the four
            // rows together fill the given height.
            layoutParams.height = keyHeight / 4;
        }
        backgroundView.setLayoutParams(layoutParams);

        // The 1-based position in the 3-column grid decides the divider lines. Top is hidden on
        // the first row (1–3), left in the first column (1, 4, 7, 10), right in the last column
        // (3, 6, 9, 12), and bottom from position 10 on, the last row of the 12-key pad.
        int position = viewHolder.getLayoutPosition() + 1;
        topView.setVisibility(position <= 3 ? View.GONE : View.VISIBLE);
        leftView.setVisibility(position % 3 == 1 ? View.GONE : View.VISIBLE);
        rightView.setVisibility(position % 3 == 0 ? View.GONE : View.VISIBLE);
        bottomView.setVisibility(position >= 10 ? View.GONE : View.VISIBLE);
        cover.setOnClickListener((view) -> onItemClick(data, view));
        if (data >= 0) {
            textView.setVisibility(View.VISIBLE);
            delete.setVisibility(View.GONE);
            cover.setVisibility(View.VISIBLE);
            textView.setText(String.valueOf(data));
            backgroundView.setBackgroundColor(Color.WHITE);
        } else if (data == -1) {
            textView.setVisibility(View.GONE);
            delete.setVisibility(View.VISIBLE);
            cover.setVisibility(View.VISIBLE);
            backgroundView.setBackgroundColor(Color.parseColor("#E3E3E3"));
        } else {
            textView.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            // Hiding the cover makes the blank cell unclickable, so its code never reaches the
            // listener.
            cover.setVisibility(View.GONE);
            backgroundView.setBackgroundColor(Color.parseColor("#E3E3E3"));
        }
    }

    public void setOnKeyClickListener(Action1<Integer> listener) {
        this.onKeyClickListener = listener;
    }

    public void setKeyHeight(int keyHeight) {
        this.keyHeight = keyHeight;
    }
}
