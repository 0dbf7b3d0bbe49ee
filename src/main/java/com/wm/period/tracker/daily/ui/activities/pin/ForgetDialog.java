/*
 * A dialog with two states. At first only the reset button shows, with a tip built from the stored
 * email address. Tapping reset puts a string into the code field, swaps the reset button for a
 * close button and runs the optional result action. Close dismisses through dismissSafely, which
 * skips dismissal when the owning Activity is destroyed or finishing. Unlike CancelDialog, it
 * keeps the default cancellable behaviour.
 */
package com.wm.period.tracker.daily.ui.activities.pin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.core.utils.DesUtils;
import com.common.statistics.utils.action.Action0;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.views.PressScaleTouchListener;

public class ForgetDialog extends Dialog {
    public Context context;
    public Action0 resultAction;

    public ForgetDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        setupViews();
    }

    public void setResultAction(Action0 resultAction) {
        this.resultAction = resultAction;
    }

    public final void setupViews() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.dialog_forget_password);
        TextView resetButton = findViewById(R.id.btn_reset_password);
        TextView closeTv = findViewById(R.id.tv_close_dialog);
        // Sets the initial state in code, whatever the layout's defaults are.
        resetButton.setVisibility(View.VISIBLE);
        closeTv.setVisibility(View.GONE);
        TextView codeTv = findViewById(R.id.tv_code);
        TextView tipsTv = findViewById(R.id.tv_tips);
        // Empty string when no address is stored; the value passes through DesUtils.getString
        // before it is inserted into the tip format.
        final String email = PrefsManager.getInstance().getString("key_user_email_address", "");
        tipsTv.setText(String.format(context.getResources().getString(R.string.reset_password_tips),
                DesUtils.getString(email)));
        resetButton.setOnTouchListener(new PressScaleTouchListener());
        resetButton.setOnClickListener(view -> onResetSelected(codeTv, closeTv, resetButton, view));
        closeTv.setOnTouchListener(new PressScaleTouchListener());
        closeTv.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View it) {
        dismissSafely();
    }

    public final void dismissSafely(){
        if(this.isShowing()){
            if(context instanceof Activity){
                if(!((Activity) context).isDestroyed() && !((Activity) context).isFinishing()){
                    this.dismiss();
                }
            }
            else {
                this.dismiss();
            }
        }

    }


    private void onResetSelected(TextView codeTv, TextView closeTv, TextView resetButton, View it) {
        // The views switch before the result action runs, so the action sees the close button
        // already shown; the reset button hides itself here, so no second tap can follow while it
        // stays hidden.
        codeTv.setText(R.string.code_39);
        closeTv.setVisibility(View.VISIBLE);
        resetButton.setVisibility(View.GONE);
        if (resultAction != null) {
            resultAction.call();
        }
    }
}
