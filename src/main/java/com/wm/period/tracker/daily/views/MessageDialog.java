/*
 * Abstract confirm/cancel dialog. The constructor inflates a base layout, has the subclass inflate
 * its body into the content area, wires both buttons, and defaults the cancel label. A button
 * click records whether the user confirmed, notifies buttonListener, and dismisses. onDismiss then
 * reports that flag to dismissCallback and resets it. A dismissal not caused by the confirm
 * button, such as a back press or the cancel button, reports false.
 */
package com.wm.period.tracker.daily.views;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wm.period.tracker.daily.R;

abstract public class MessageDialog extends ActivityDialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    public TextView titleView;
    public TextView confirmButton;
    public TextView cancelButton;
    public RelativeLayout contentLayout;

    /**
     * Set by onClick before dismiss() so that onDismiss can pass it on. It is reset afterwards so
     * the next showing starts unconfirmed.
     */
    public boolean confirmed = false;

    public ButtonListener buttonListener;
    public ResultCallback dismissCallback;

    public int padding;

    public MessageDialog(Activity activity) {
        super(activity);

        initViews(activity);
    }

    /**
     * The argument goes straight to setTextColor, so it is used as a color value, not resolved as
     * a resource. The two setters below work the same way.
     */
    public void setCancelTextColor(int resId) {
        cancelButton.setTextColor(resId);
    }

    public void setConfirmTextColor(int resId) {
        confirmButton.setTextColor(resId);
    }

    public void setTitleTextColor(int resId) {
        titleView.setTextColor(resId);
    }

    /**
     * This runs from the constructor, before any subclass constructor body. If a subclass field
     * assigned in inflateContent also has a field initializer, Java reruns that initializer
     * afterwards and overwrites the value.
     */
    public final void initViews(Activity activity) {
        setContentView(R.layout.dialog_base);

        padding = (int) activity.getResources().getDimension(R.dimen.DIM_8);

        titleView = findViewById(R.id.dialog_title);
        confirmButton = findViewById(R.id.confirm);
        cancelButton = findViewById(R.id.cancel);
        contentLayout = findViewById(R.id.content);
        inflateContent(contentLayout);

        setOnDismissListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        setCancelText(R.string.CANCEL);
    }

    public abstract void setupContent();

    public abstract void inflateContent(RelativeLayout parent);

    public void setTitleText(int resId) {
        titleView.setText(getString(resId));
    }

    public void setCancelText(int id) {
        cancelButton.setText(getString(id));
    }

    public void setConfirmText(int id) {
        confirmButton.setText(getString(id));
    }

    @Override
    public void onBackPressed() {
        // The superclass handles the back press before buttonListener.onBack is notified, and
        // confirmed stays false for the dismiss callback.
        super.onBackPressed();
        if(buttonListener != null) {
            buttonListener.onBack();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(confirmButton)) {
            confirmed = true;
            if(buttonListener != null){
                buttonListener.onConfirm();
            }
            dismiss();
        } else if (view.equals(cancelButton)) {
            confirmed = false;
            if(buttonListener != null){
                buttonListener.onCancel();
            }
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissCallback != null) {
            dismissCallback.onResult(confirmed);
        }
        confirmed = false;
    }

    public void setButtonListener(ButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    public interface ButtonListener {
        void onCancel();

        void onConfirm();

        void onBack();
    }

    public interface ResultCallback {
        void onResult(boolean confirmed);
    }
}
