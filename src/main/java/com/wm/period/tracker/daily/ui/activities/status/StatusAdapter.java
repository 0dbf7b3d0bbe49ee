/*
 * Shows a grid of selectable status options, each with an icon from the assets folder, a name and
 * a coloured selection indicator. An option works in single-select mode, tracked as one zero-based
 * position in selectedPosition, or in multi-select mode, tracked in selectedPositions as a string
 * of one-based positions each followed by a comma. convert redraws an option, records its existing
 * selection into that tracking state, and routes its clicks to onSingleSelect or onMultiSelect.
 * The click handlers change the MyStatus flags and the tracking state together and play
 * startSelectAnimation. Callers read the result through getSelectedPosition or
 * getSelectedPositions, and can mark one exclusive option with setPendingPosition.
 */
package com.wm.period.tracker.daily.ui.activities.status;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.wm.period.tracker.daily.beans.MyStatus;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public class StatusAdapter extends BaseQuickAdapter<MyStatus, BaseViewHolder> {

    public Context context;
    /**
     * This is the same list handed to the base adapter. The click handlers index it by layout
     * position, so list indices and layout positions must line up.
     */
    public List<MyStatus> statuses;
    /**
     * Zero-based layout position of the selected option in single-select mode, or -1 when nothing
     * is selected.
     */
    public int selectedPosition = -1;
    // Comma-separated 1-based positions of the selected items in multi-select mode
    public String selectedPositions = "";
    /**
     * Overwritten on every bind, so it only ever holds the last icon decoded.
     */
    public Bitmap bitmap;
    // 1-based position of the option that excludes all others in multi-select mode
    public int pendingPosition = -1;

    public StatusAdapter(Context context, List<MyStatus> statuses) {
        super(2131558596, statuses);
        this.context = context;
        this.statuses = statuses;

    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MyStatus status) {

        ImageView myStatusImage = helper.findView(2131363101);
        TextView myStatusName = helper.findView(2131363103);
        ImageView myStatusIndicator = helper.findView(2131363007);
        RelativeLayout myStatusIndicatorLayout = helper.findView(2131363099);

        // Loads "statuses/<image>.png" from the app assets. If the file is missing or cannot be
        // decoded, the exception is swallowed and the ImageView keeps its previous drawable.
        try (InputStream in = context.getAssets().open("statuses" + File.separator + status.getImage() + ".png")) {
            bitmap = BitmapFactory.decodeStream(in);
            myStatusImage.setImageBitmap(bitmap);
        } catch (Exception ignored) {
        }
        myStatusName.setText(status.getName());
        // selectBg values 1 to 10 pick the indicator background. Any other value leaves whatever
        // background the recycled view already had.
        switch (status.getSelectBg()) {
            case 1:
                myStatusIndicator.setBackgroundResource(2131230818);
                break;
            case 2:
                myStatusIndicator.setBackgroundResource(2131230829);
                break;
            case 3:
                myStatusIndicator.setBackgroundResource(2131230832);
                break;
            case 4:
                myStatusIndicator.setBackgroundResource(2131230837);
                break;
            case 5:
                myStatusIndicator.setBackgroundResource(2131230823);
                break;
            case 6:
                myStatusIndicator.setBackgroundResource(2131230831);
                break;
            case 7:
                myStatusIndicator.setBackgroundResource(2131230835);
                break;
            case 8:
                myStatusIndicator.setBackgroundResource(2131230826);
                break;
            case 9:
                myStatusIndicator.setBackgroundResource(2131230816);
                break;
            case 10:
                myStatusIndicator.setBackgroundResource(2131230821);
                break;
        }
        // Binding rebuilds the tracking state from each item's selected flag. A single-select item
        // sets selectedPosition, while a multi-select item appends its one-based position once;
        // for example, layout position 2 appends "3,". Binding only adds to the state and never
        // removes positions.
        if (status.isSingle()) {
            if (status.isSelected()) {
                myStatusIndicator.setVisibility(View.VISIBLE);
                selectedPosition = helper.getLayoutPosition();
            } else {
                myStatusIndicator.setVisibility(View.GONE);
            }

        } else {
            if (status.isSelected()) {
                myStatusIndicator.setVisibility(View.VISIBLE);
                if (!hasSelectedPosition(helper.getLayoutPosition() + 1)) {
                    selectedPositions = selectedPositions + (helper.getLayoutPosition() + 1) + ",";
                }
            } else {
                myStatusIndicator.setVisibility(View.GONE);
            }
        }


        LinearLayout statusLayout = helper.findView(2131363334);

        if (status.isSingle()) {
            statusLayout.setOnClickListener(v -> onSingleSelect(helper, myStatusIndicatorLayout, myStatusIndicator, status, v));
        } else {
            statusLayout.setOnClickListener(v -> onMultiSelect(helper, status, myStatusIndicator, myStatusIndicatorLayout, v));
        }
    }


    /**
     * Handles three cases. Tapping a different option selects it, clears the old option's flag and
     * redraws the old row. Tapping the current option deselects it. With nothing selected, the
     * tapped option is simply selected.
     */
    private void onSingleSelect(BaseViewHolder helper, RelativeLayout myStatusIndicatorLayout, ImageView myStatusIndicator, MyStatus status, View v) {
        int realPosition = helper.getLayoutPosition();
        if (selectedPosition != -1) {
            if (selectedPosition != realPosition) {
                startSelectAnimation(myStatusIndicatorLayout);
                myStatusIndicator.setVisibility(View.VISIBLE);
                status.setSelected(true);
                // The old row is redrawn through notifyItemChanged because its indicator view
                // belongs to another holder that this handler cannot reach.
                statuses.get(selectedPosition).setSelected(false);
                notifyItemChanged(selectedPosition);
                selectedPosition = realPosition;
            } else {

                myStatusIndicator.setVisibility(View.GONE);
                selectedPosition = -1;
                status.setSelected(false);
            }
        } else {
            startSelectAnimation(myStatusIndicatorLayout);
            myStatusIndicator.setVisibility(View.VISIBLE);
            status.setSelected(true);
            selectedPosition = realPosition;

        }
    }

    /**
     * Works with one-based positions (realPos) so that the positions string matches what
     * getSelectedPositions reports to callers.
     */
    private void onMultiSelect(BaseViewHolder helper, MyStatus status, ImageView myStatusIndicator, RelativeLayout myStatusIndicatorLayout, View v) {

        int realPosition = helper.getLayoutPosition();
        int realPos = realPosition + 1;
        if (status.isSelected()) {
            myStatusIndicator.setVisibility(View.GONE);
            status.setSelected(false);

            // A comma is added in front so the first entry can also be matched as ",n,", and then
            // dropped again. For example, removing 3 from "1,3,5," turns ",1,3,5," into ",1,5,"
            // and finally "1,5,".
            selectedPositions = ("," + selectedPositions).replace("," + realPos + ",", ",").substring(1);

        } else {

            // Selecting the exclusive option clears every other selection and redraws the whole
            // grid before the option itself is selected below.
            if (pendingPosition != -1 && pendingPosition == realPos) {
                selectedPositions = "";

                for (MyStatus item : statuses) {
                    item.setSelected(false);
                }
                notifyDataSetChanged();

            } else if (pendingPosition != -1 && hasSelectedPosition(pendingPosition)) {
                // Selecting any other option while the exclusive one is selected deselects the
                // exclusive one. The string is reset, so afterwards it holds only the new
                // position.
                selectedPositions = "";


                statuses.get(pendingPosition - 1).setSelected(false);
                notifyItemChanged(pendingPosition - 1);

            }

            startSelectAnimation(myStatusIndicatorLayout);
            myStatusIndicator.setVisibility(View.VISIBLE);
            status.setSelected(true);

            // Appended without a duplicate check, because this branch only runs for an option that
            // is not yet selected.
            selectedPositions = selectedPositions + realPos + ",";
        }
    }

    /**
     * Converts to one-based, so a result of 0 means nothing is selected.
     */
    public int getSelectedPosition() {
        return selectedPosition + 1;

    }


    public String getSelectedPositions() {
        return selectedPositions;

    }


    /**
     * Plays a 400 ms pulse around the view's centre: it scales up to 1.1 in 100 ms, down to 0.9 in
     * 200 ms, then back to 1 in 100 ms. Each stage starts the next one from its end listener.
     * Width and height are read when the method is called, so a view that has not been laid out
     * yet pivots at its top-left corner.
     */
    public final void startSelectAnimation(View v) {
        int height = v.getHeight();
        int width = v.getWidth();
        ScaleAnimation startAnim = new ScaleAnimation(1, 1.1f, 1, 1.1f,
                1.0f * width / 2, 1.0f * height / 2);
        ScaleAnimation midAnim = new ScaleAnimation(1.1f, 0.9f, 1.1f, 0.9f,
                1.0f * width / 2, 1.0f * height / 2);
        ScaleAnimation endAnim = new ScaleAnimation(0.9f, 1, 0.9f, 1,
                1.0f * width / 2, 1.0f * height / 2);

        startAnim.setDuration(100);
        startAnim.setInterpolator(new LinearInterpolator());

        midAnim.setDuration(200);
        midAnim.setInterpolator(new LinearInterpolator());

        endAnim.setDuration(100);
        endAnim.setInterpolator(new LinearInterpolator());

        startAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setAnimation(midAnim);
                midAnim.start();
            }
        });

        midAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setAnimation(endAnim);
                endAnim.start();
            }
        });

        v.setAnimation(startAnim);
        startAnim.start();
    }

    /**
     * Wrapping the search in commas keeps the match exact. For the string "12,3,", the searched
     * text ",12,3," contains ",3," but not ",2,".
     */
    private boolean hasSelectedPosition(int pos) {
        return ("," + selectedPositions).contains("," + pos + ",");
    }

    /**
     * Takes a one-based position, or -1 to turn off the exclusive-option handling in
     * onMultiSelect.
     */
    public void setPendingPosition(int pendingPosition) {
        this.pendingPosition = pendingPosition;
    }

}
