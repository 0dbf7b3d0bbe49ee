/*
 * Compact two-button dialog: the agree button runs confirmAction and the ok button runs
 * cancelAction, and each then closes the dialog.
 */
package com.wm.period.tracker.daily.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.common.statistics.utils.action.Action0;
import com.wm.period.tracker.daily.R;

/**
 * Small confirm/cancel dialog sized to its content. Call prepare before showing.
 */
public class SaveBornDialog extends Dialog {

    /**
     * Checked in dismissIfSafe so that a finishing or destroyed Activity is not dismissed against.
     */
    public Context context;

    public Action0 cancelAction;
    public Action0 confirmAction;

    public SaveBornDialog(@NonNull Context context) {
        super(context);

        this.context = context;

    }

    /**
     * Runs the callback before closing, so it fires even when dismissIfSafe skips the dismiss.
     */
    private void onCancelClicked(View v) {
        if (cancelAction != null) {
            cancelAction.call();
        }
        dismissIfSafe();
    }

    private void onConfirmClicked(View v) {
        if (confirmAction != null) {
            confirmAction.call();
        }
        dismissIfSafe();
    }

    /**
     * Dismisses only while showing, and for an Activity context only while that Activity is
     * neither finishing nor destroyed.
     */
    public final void dismissIfSafe() {
        if (isShowing()) {
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing() &&
                        !((Activity) context).isDestroyed()) {
                    dismiss();
                }
            } else {
                dismiss();
            }
        }
    }

    /**
     * The window is transparent and wraps its content, so the layout's own size and background
     * define the dialog.
     */
    public void prepare() {
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.dialog_save_born);

        // Here agree confirms and ok cancels.
        findViewById(R.id.agree).setOnClickListener(v -> onConfirmClicked(v));

        findViewById(R.id.ok).setOnClickListener(v -> onCancelClicked(v));
    }

    public void setOnConfirmListener(Action0 confirmAction) {
        this.confirmAction = confirmAction;
    }
}
