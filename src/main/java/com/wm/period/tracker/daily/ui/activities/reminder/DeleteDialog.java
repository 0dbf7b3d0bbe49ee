/*
 * Shows a non-cancelable confirmation dialog with a cancel and a confirm button. The constructor
 * builds and wires the layout at once, so a caller only assigns the confirm callback and then
 * calls show. Either button first runs its optional callback and then closes the dialog through a
 * dismiss that does nothing when the hosting activity is already finishing or destroyed.
 */
package com.wm.period.tracker.daily.ui.activities.reminder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.skin_libs.SkinManager;
import com.common.statistics.utils.action.Action0;
import com.wm.period.tracker.daily.R;

public class DeleteDialog extends Dialog {

    public Context context;
    public Action0 sureAction;
    public Action0 cancelAction;

    public DeleteDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * The callback runs before the dismiss, so the host still gets the confirmation even if the
     * dismiss is then skipped.
     */
    private void onSureClick(View v) {
        if (sureAction != null) sureAction.call();

        dismissSafely();
    }

    private void onCancelClick(View v) {
        if (cancelAction != null) cancelAction.call();

        dismissSafely();
    }

    /**
     * Dismisses only while the dialog is showing. For an activity context it also requires the
     * activity to be neither finishing nor destroyed, so the dialog never tries to detach from a
     * window that is being torn down. Any other context is dismissed whenever the dialog is
     * showing.
     */
    public final void dismissSafely() {
        if (this.isShowing()) {
            if (context instanceof Activity) {
                if (!((Activity) context).isDestroyed()
                        && !((Activity) context).isFinishing()) {
                    this.dismiss();
                }
            } else {
                this.dismiss();
            }
        }
    }

    public final void initViews() {
        // A transparent window background and wrap-content size let the layout's own drawables
        // define the dialog's shape. Because the dialog is not cancelable, back presses and
        // outside taps leave it open, so only the two buttons close it.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        this.setContentView(R.layout.dialog_delete);

        TextView cancelView = findViewById(R.id.tv_cancel);
        TextView sureView = findViewById(R.id.tv_sure);
        cancelView.setOnClickListener(this::onCancelClick);
        sureView.setOnClickListener(this::onSureClick);

        // With skinning on, the skin's named drawable is used, and the bundled one is the
        // fallback. Otherwise the bundled resources are applied directly.
        if (SkinManager.getInstance().isSkinEnabled() && context != null) {
            sureView.setBackground(SkinManager.getInstance().getXmlDrawable("pin_sure_bg", context.getDrawable(R.drawable.pin_sure_bg)));
            cancelView.setBackground(SkinManager.getInstance().getXmlDrawable("pin_cancel_bg", context.getDrawable(R.drawable.pin_cancel_bg)));
        } else {
            sureView.setBackgroundResource(R.drawable.pin_sure_bg);
            cancelView.setBackgroundResource(R.drawable.pin_cancel_bg);
        }
    }

    public void setSureAction(Action0 action0) {
        this.sureAction = action0;
    }
}
