/*
 * A dialog built on a fixed layout with a title panel, a message panel, a custom-view panel and a
 * button panel. The constructor inflates the layout, makes the window full width, and hides the
 * content and custom panels. Callers then set the title, buttons or custom view before show().
 * show() hides the button panel when no button was set up. Each button forwards its click to the
 * caller's listener and then dismisses the dialog unless the matching flag was cleared.
 */
package com.wm.period.tracker.daily.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wm.period.tracker.daily.R;

public class CustomDialog extends Dialog{
    public Button positiveButton;
    public Button negativeButton;

    /**
     * These flags are read at click time, so changing them after a button is set still takes
     * effect.
     */
    public boolean dismissOnPositive = true;
    public boolean dismissOnNegative = true;
    public boolean autoDismiss = true;

    public View dialogView;

    public View customView;

    public View topPanel;
    public View contentPanel;
    public View buttonPanel;
    public View customPanel;

    public Context context;

    public CustomDialog(Context context) {
        super(context, R.style.CustomDialog);
        // The no-title feature has to be requested before setContentView. The title is shown by
        // the layout's own title view instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);

        dialogView = findViewById(R.id.confirm_dialog);
        this.context = context;

        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // The width is set to MATCH_PARENT so the dialog spans the screen. The height wraps its
        // content.
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowParams);

        topPanel = dialogView.findViewById(R.id.topPanel);
        contentPanel = dialogView.findViewById(R.id.contentPanel);
        buttonPanel = dialogView.findViewById(R.id.buttonPanel);
        customPanel = dialogView.findViewById(R.id.customPanel);

        contentPanel.setVisibility(View.GONE);
        customPanel.setVisibility(View.GONE);
    }

    /**
     * The caller's listener runs first and receives BUTTON_NEGATIVE. The dialog is then dismissed
     * only if dismissOnNegative is still true. A null listener just dismisses.
     */
    public void setNegativeButton(String text, final OnClickListener onClickListener) {
        negativeButton = (Button) buttonPanel.findViewById(R.id.button2);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(text);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null)
                    onClickListener.onClick(CustomDialog.this, DialogInterface.BUTTON_NEGATIVE);
                if (isDismissOnNegative(CustomDialog.this))
                    CustomDialog.this.dismiss();

            }
        });
    }

    /**
     * Adds the view to the custom panel's inner FrameLayout. Each call appends another child
     * rather than replacing the last one.
     */
    public void setCustomView(View view) {
        customPanel.setVisibility(View.VISIBLE);

        // This local FrameLayout shadows the customPanel field, so the field still refers to the
        // outer panel.
        FrameLayout customPanel = this.customPanel.findViewById(R.id.custom);
        customPanel.addView(view);

        customView = view;
    }

    /**
     * Overridden to write into the layout's title view, because the window title feature was
     * turned off.
     */
    @Override
    public void setTitle(CharSequence title) {
        TextView titleView = topPanel.findViewById(R.id.title);
        titleView.setText(title);
    }

    @Override
    public void setTitle(int resId) {
        TextView titleView = topPanel.findViewById(R.id.title);
        titleView.setText(resId);
    }

    /**
     * Mirrors setNegativeButton, but reports BUTTON_POSITIVE and checks dismissOnPositive.
     */
    public void setPositiveButton(String text, final OnClickListener onClickListener) {
        positiveButton = (Button) buttonPanel.findViewById(R.id.button1);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(text);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null)
                    onClickListener.onClick(CustomDialog.this, DialogInterface.BUTTON_POSITIVE);
                if (isDismissOnPositive(CustomDialog.this))
                    CustomDialog.this.dismiss();

            }
        });
    }

    public void hideTopPanel() {
        topPanel.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        super.show();

        // A button field stays null until its setter is called, so a dialog with neither button
        // drops the whole button panel.
        if (positiveButton == null && negativeButton == null) {
            buttonPanel.setVisibility(View.GONE);
        }
    }

    public static boolean isDismissOnPositive(CustomDialog dialog) {
        return dialog.dismissOnPositive;
    }

    public static boolean isDismissOnNegative(CustomDialog dialog) {
        return dialog.dismissOnNegative;
    }
}
