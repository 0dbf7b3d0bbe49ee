/*
 * A non-cancellable confirmation dialog with cancel and sure buttons; each button runs its
 * optional Action0 and then dismisses. Views are built in the constructor, but the actions are
 * read only on click, so setCancelAction and setSureAction may be called any time before the tap.
 * Button backgrounds come from the active skin when skinning is on and a context is present,
 * falling back to the bundled drawables.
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

import com.common.skin_libs.SkinManager;
import com.common.statistics.utils.action.Action0;
import com.wm.period.tracker.daily.R;

public class CancelDialog extends Dialog {
    public Context context;
    public Action0 sureAction;
    public Action0 cancelAction;

    public CancelDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        setupViews();
    }

    public void setCancelAction(Action0 cancelAction) {
        this.cancelAction = cancelAction;
    }

    public void setSureAction(Action0 sureAction) {
        this.sureAction = sureAction;
    }

    public final void setupViews() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back presses and outside touches do not close it, so it closes only through its buttons
        // or an explicit dismiss call.
        setCancelable(false);
        setContentView(R.layout.dialog_clear_pin);
        TextView cancelTv = findViewById(R.id.tv_cancel_dialog);
        TextView sureTv = findViewById(R.id.tv_sure_dialog);
        cancelTv.setOnClickListener(this::onCancelClick);
        sureTv.setOnClickListener(this::onSureClick);
        if (SkinManager.getInstance().isSkinEnabled() && null != context){
            sureTv.setBackground(SkinManager.getInstance().getXmlDrawable("pin_sure_bg", context.getDrawable(R.drawable.bg_pin_sure)));
            cancelTv.setBackground(SkinManager.getInstance().getXmlDrawable("pin_cancel_bg", context.getDrawable(R.drawable.bg_pin_cancel)));
        }else {
            sureTv.setBackgroundResource(R.drawable.bg_pin_sure);
            cancelTv.setBackgroundResource(R.drawable.bg_pin_cancel);
        }
    }

    private void onCancelClick(View it) {
        // The action runs before dismissal, so it still runs when dismissSafely decides not to
        // dismiss.
        if (cancelAction != null) {
            cancelAction.call();
        }
        dismissSafely();
    }

    private void onSureClick(View it) {
        if (sureAction != null) {
            sureAction.call();
        }
        dismissSafely();
    }

    /**
     * Dismisses only while showing, and for an Activity context only while that Activity is
     * neither destroyed nor finishing; otherwise the call does nothing.
     */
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
}
