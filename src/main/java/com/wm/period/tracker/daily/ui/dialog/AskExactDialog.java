/*
 * A dialog with two answer buttons and a close button. Each answer button dismisses the dialog,
 * logs a click event, then runs its caller-supplied callback if one is set. The close button only
 * dismisses. The constructor builds the views and also stores the current time under
 * "key_calibration_time_millis" and logs a display event. Both happen when the dialog is created,
 * whether or not show is ever called.
 */
package com.wm.period.tracker.daily.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.common.statistics.utils.action.Action0;
import com.smaato.sdk.R;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.log.EventLogger;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.views.PressScaleTouchListener;

public class AskExactDialog extends Dialog {

    public Context context;
    /**
     * Both callbacks are optional, and null ones are skipped. They are read only at click time, so
     * the setters can be called after construction.
     */
    public Action0 inaccurateCallback;
    public Action0 accurateCallback;

    public AskExactDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void onCloseClick(View view) {
        dismissSafely();
    }

    private void onAccurateClick(View view) {
        dismissSafely();
        EventLogger.logEvent("normal_page",
                "calibration_page",
                "accuracy",
                "interaction",
                "click");
        if (accurateCallback != null){
            accurateCallback.call();
        }
    }

    private void onInaccurateClick(View view) {
        dismissSafely();
        EventLogger.logEvent("normal_page",
                "calibration_page",
                "inaccuracy",
                "interaction",
                "click");
        if (inaccurateCallback != null) {
            inaccurateCallback.call();
        }
    }

    /**
     * Skips dismiss when the dialog is not showing or its Activity context is finishing or
     * destroyed, since dismissing a window whose activity is gone can throw. A non-Activity
     * context dismisses without that check.
     */
    public final void dismissSafely() {
        if (isShowing()) {
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                    dismiss();
                }
            } else {
                dismiss();
            }
        }
    }

    public final void initViews() {
        setContentView(2131558527);
        View inaccuracyButton = findViewById(2131362077);
        View accuracyButton = findViewById(2131362111);
        inaccuracyButton.setOnTouchListener(new PressScaleTouchListener());
        accuracyButton.setOnTouchListener(new PressScaleTouchListener());
        inaccuracyButton.setOnClickListener(this::onInaccurateClick);
        accuracyButton.setOnClickListener(this::onAccurateClick);
        findViewById(R.id.btnClose).setOnClickListener(this::onCloseClick);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Spans the full screen width at the content's height. The transparent background set
        // below leaves only the layout's own drawing visible.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only touches outside are blocked. A back press still cancels the dialog, and then
        // neither callback runs.
        setCanceledOnTouchOutside(false);
        // Recorded at construction, not when the dialog is shown or answered.
        PrefsManager.getInstance().putLong("key_calibration_time_millis", DateUtils2.currentTimeMillis());
        EventLogger.logEvent("normal_page", "calibration_page", "pop_page", "interaction","display");
    }

    public void setInaccurateCallback(Action0 inaccurateCallback) {
        this.inaccurateCallback = inaccurateCallback;
    }

    public void setAccurateCallback(Action0 accurateCallback) {
        this.accurateCallback = accurateCallback;
    }
}
