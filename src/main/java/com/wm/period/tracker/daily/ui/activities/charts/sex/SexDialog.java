/*
 * Shows a dialog for one day where the user picks at most one of three options and sets a
 * non-negative count, then hands both back through a listener on confirm. The constructor stores
 * the starting selection, count and day and builds the whole view at once, so these values take
 * effect only when passed in there. Each option row toggles its own check mark and clears the
 * other two, which keeps selectedSex between 0 and 3. Confirm and cancel both end in
 * recycleAndDismiss, which frees the three option bitmaps decoded from assets and closes the
 * dialog; only confirm calls the listener.
 */
package com.wm.period.tracker.daily.ui.activities.charts.sex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.statistics.utils.action.Action2;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.utils.DateUtils2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class SexDialog extends Dialog {
    public Context context;
    // 0 means no option is selected
    public int selectedSex;
    /**
     * Day shown in the header, in epoch milliseconds, read through a Calendar in the default time
     * zone.
     */
    public long dateMillis;
    /**
     * Kept at 0 or above by initView and decrement; increment has no upper bound.
     */
    public int count;
    /**
     * Receives (selectedSex, count) on confirm; when null, confirm only closes the dialog.
     */
    public Action2<Integer, Integer> onSelected;
    /**
     * Decoded from assets in initView and recycled in recycleAndDismiss; if an asset fails to
     * open, that bitmap and the ones after it stay null.
     */
    public Bitmap firstBitmap, secondBitmap, thirdBitmap;

    public SexDialog(@NonNull Context context, int selectedSex, int count, long dateMillis) {
        super(context);
        this.context = context;
        this.selectedSex = selectedSex;
        this.dateMillis = dateMillis;
        this.count = count;

        initView();
    }

    /**
     * Takes the tapped row's icon first. Tapping the option that is already selected clears the
     * choice to 0, and tapping any other option selects option 1. The other two icons are
     * unchecked in both cases, so at most one check mark shows; e.g. with selectedSex 1, a tap
     * gives 0 and all three icons unchecked.
     */
    private void toggleOption1(ImageView iv1, ImageView iv2, ImageView iv3, View view) {
        if (selectedSex == 1) {
            selectedSex = 0;
            iv1.setImageResource(R.drawable.ic_uncheck);
        } else {
            selectedSex = 1;
            iv1.setImageResource(R.drawable.ic_check);
        }

        iv2.setImageResource(R.drawable.ic_uncheck);
        iv3.setImageResource(R.drawable.ic_uncheck);
    }

    /**
     * Same toggle for option 2: with selectedSex 3, a tap sets it to 2, checks this icon and
     * unchecks the rows for options 1 and 3.
     */
    private void toggleOption2(ImageView iv1, ImageView iv2, ImageView iv3, View view) {
        if (selectedSex == 2) {
            selectedSex = 0;
            iv1.setImageResource(R.drawable.ic_uncheck);
        } else {
            selectedSex = 2;
            iv1.setImageResource(R.drawable.ic_check);
        }

        iv2.setImageResource(R.drawable.ic_uncheck);
        iv3.setImageResource(R.drawable.ic_uncheck);
    }

    /**
     * Same toggle for option 3; a second tap on it returns selectedSex to 0.
     */
    private void toggleOption3(ImageView iv1, ImageView iv2, ImageView iv3, View view) {
        if (selectedSex == 3) {
            selectedSex = 0;
            iv1.setImageResource(R.drawable.ic_uncheck);
        } else {
            selectedSex = 3;
            iv1.setImageResource(R.drawable.ic_check);
        }

        iv2.setImageResource(R.drawable.ic_uncheck);
        iv3.setImageResource(R.drawable.ic_uncheck);
    }

    private void increment(TextView tvCount, View view) {
        count++;
        tvCount.setText(String.valueOf(count));
    }

    private void decrement(TextView tvCount, View view) {
        // Stops at zero so the count never goes negative; a tap at 0 leaves the text unchanged.
        if (count <= 0) return;

        count--;
        tvCount.setText(String.valueOf(count));
    }

    private void onCancelClick(View view) {
        recycleAndDismiss();
    }

    private void onConfirm(View view) {
        // The listener runs before the bitmaps are recycled and the dialog closes.
        if (onSelected != null) onSelected.call(selectedSex, count);
        recycleAndDismiss();
    }

    public final void initView() {
        // With a transparent window background and wrap-content sizing, only the area drawn by the
        // layout itself is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setContentView(R.layout.dialog_sex);

        TextView tvConfirm = findViewById(R.id.tv_confirm);
        TextView tvCancel = findViewById(R.id.iv_cancel);
        TextView tvDate = findViewById(R.id.tv_date);
        TextView tvCount = findViewById(R.id.tv_count);

        View ivSubCount = findViewById(R.id.iv_sub_count);
        View ivAddCount = findViewById(R.id.iv_plus);

        ImageView iv1st = findViewById(R.id.iv_selected_sex_1st);
        ImageView iv2nd = findViewById(R.id.iv_selected_sex_2nd);
        ImageView iv3rd = findViewById(R.id.iv_selected_sex_3rd);

        View cl1st = findViewById(R.id.cl_1st);
        View cl2nd = findViewById(R.id.cl_2nd);
        View cl3rd = findViewById(R.id.cl_3rd);

        // The option images are set as view backgrounds, which leaves the image source free for
        // the check mark. One IOException handler covers all three, so a failure on one asset
        // skips the ones after it.
        try {
            try (InputStream in = context.getAssets().open("statuses/add_status_sex_1.png")) {
                firstBitmap = BitmapFactory.decodeStream(in);
            }
            iv1st.setBackground(new BitmapDrawable(context.getResources(), firstBitmap));

            try (InputStream in = context.getAssets().open("statuses/add_status_sex_2.png")) {
                secondBitmap = BitmapFactory.decodeStream(in);
            }
            iv2nd.setBackground(new BitmapDrawable(context.getResources(), secondBitmap));

            try (InputStream in = context.getAssets().open("statuses/add_status_sex_3.png")) {
                thirdBitmap = BitmapFactory.decodeStream(in);
            }
            iv3rd.setBackground(new BitmapDrawable(context.getResources(), thirdBitmap));
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Marks the preselected option. Any value outside 1 to 3, including 0, only sets the third
        // icon to unchecked and leaves the others as the layout defines them.
        switch (selectedSex) {
            case 1:
                iv1st.setImageResource(R.drawable.ic_check);
                break;
            case 2:
                iv2nd.setImageResource(R.drawable.ic_check);
                break;
            case 3:
                iv3rd.setImageResource(R.drawable.ic_check);
                break;
            default:
                iv3rd.setImageResource(R.drawable.ic_uncheck);
                break;
        }

        // Each handler passes its own icon first and then the other two, matching the toggle's
        // parameter order.
        cl1st.setOnClickListener(v -> toggleOption1(iv1st, iv2nd, iv3rd, v));

        cl2nd.setOnClickListener(v -> toggleOption2(iv2nd, iv1st, iv3rd, v));

        cl3rd.setOnClickListener(v -> toggleOption3(iv3rd, iv1st, iv2nd, v));

        // A negative starting count is clamped to 0; for 0 the counter text stays as the layout
        // sets it.
        if (count > 0) {
            tvCount.setText(String.valueOf(count));
        } else {
            count = 0;
        }

        ivSubCount.setOnClickListener(v -> decrement(tvCount, v));

        ivAddCount.setOnClickListener(v -> increment(tvCount, v));


        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateMillis);

        // Calendar.MONTH is zero-based, hence the +1, so a date in March gives 3. The text reads
        // month name, day, a comma and the year, with no space after the comma.
        String mM = DateUtils2.getMonthName(calendar.get(Calendar.MONTH) + 1);
        String dD = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        String yY = String.valueOf(calendar.get(Calendar.YEAR));
        tvDate.setText(mM + " " + dD + "," + yY);

        tvConfirm.setOnClickListener(this::onConfirm);
        tvCancel.setOnClickListener(this::onCancelClick);
    }

    /**
     * Frees the three bitmaps, then closes the dialog. Dismiss is skipped when the dialog is not
     * showing, or when the context is an Activity that is finishing or already destroyed.
     */
    public final void recycleAndDismiss() {
        if (firstBitmap != null) {
            firstBitmap.recycle();
        }

        if (secondBitmap != null) {
            secondBitmap.recycle();
        }

        if (thirdBitmap != null) {
            thirdBitmap.recycle();
        }

        if (isShowing()) {
            if (context instanceof Activity) {
                if (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {
                    dismiss();
                }
            } else {
                dismiss();
            }
        }
    }

    public void setOnSelectedListener(Action2<Integer, Integer> onSelected) {
        this.onSelected = onSelected;
    }
}
