/*
 * A full-screen, transparent loading dialog that cannot be cancelled and shows a tip text. The
 * text is chosen once, at construction, from AppConfig2.loadingType. dismissSafely closes the
 * dialog only while its Activity is alive and catches any exception thrown by dismissing.
 */
package com.wm.period.tracker.daily.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.wm.period.tracker.daily.utils.AppConfig2;

import org.apache.commons.R;

public class FullAdLoading extends Dialog {

    public Context context;

    public FullAdLoading(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
        initView();
    }

    /**
     * Same guard as a plain dismiss on a live activity. Any exception from the window is caught
     * and printed instead of propagating.
     */
    public void dismissSafely() {
        try {
            if (isShowing()) {
                if (context instanceof Activity) {
                    if (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {
                        dismiss();
                    }
                } else {
                    dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initView() {
        // Back presses and outside taps cannot close it, so code has to dismiss it, for example
        // through dismissSafely.
        setCancelable(false);
        setContentView(2131558534);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // MATCH_PARENT in both directions covers the whole screen behind the transparent
        // background.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView tvTips = findViewById(2131362656);
        // The tip text depends on the current loading type
        if (AppConfig2.loadingType == 0) {
            // loadingType is read only here, so changing it later does not update a dialog already
            // built.
            tvTips.setText(context.getResources().getString(2131886368));
        } else {
            tvTips.setText(context.getResources().getString(2131886151));
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
