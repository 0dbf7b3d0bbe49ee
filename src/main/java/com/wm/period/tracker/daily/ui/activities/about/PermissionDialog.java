/*
 * Provides a configurable two-button dialog on the platform DialogFragment. Callers create it with
 * newInstance, set the title, message, button labels and listeners through chained setters, then
 * show it. onCreateView reads those fields once to build the view. An empty title or message hides
 * its view, and an empty confirm label hides the confirm button. Each visible button runs its
 * optional listener and then dismisses, and onDismiss notifies an optional DismissListener. A card
 * color string tints the card, and one dark value turns all the text white.
 */
package com.wm.period.tracker.daily.ui.activities.about;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import org.apache.commons.R;

public class PermissionDialog extends DialogFragment {
    public String titleText;
    public String messageText;
    public String confirmLabel;
    public String cancelLabel;
    /**
     * Null keeps the layout's card color; otherwise it must be a string Color.parseColor accepts,
     * such as "#303030", or parsing throws IllegalArgumentException.
     */
    public String cardColor = null;
    /**
     * When true, the cancel button is hidden and gets no click listener.
     */
    public boolean hideCancel = false;
    public TextView titleView;
    public TextView messageView;
    public TextView confirmButton;
    public TextView cancelButton;
    public CardView cardView;
    public View.OnClickListener confirmListener;
    public View.OnClickListener cancelListener;

    public DismissListener dismissListener;


    /**
     * Returns this for chaining; labels and listeners are only read in onCreateView, so they must
     * be set before the dialog is shown.
     */
    public PermissionDialog setConfirmButton(String label, View.OnClickListener listener) {
        confirmLabel = label;
        confirmListener = listener;
        return this;
    }

    public PermissionDialog setCancelButton(String label, View.OnClickListener listener) {
        cancelLabel = label;
        cancelListener = listener;
        return this;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the dialog window's title area before the view is built, so only the inflated
        // card layout shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent; the DialogFragment places the returned view in its own window.
        final View view = inflater.inflate(R.layout.dialog_permission_layout, null);

        cardView = view.findViewById(R.id.message_card_view);
        titleView = view.findViewById(androidx.media.R.id.title);
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        } else {
            titleView.setVisibility(View.GONE);
        }
        messageView = view.findViewById(com.applovin.sdk.R.id.message);
        // Lets a message longer than the view's height scroll inside the TextView.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (!TextUtils.isEmpty(messageText)) {
            messageView.setText(messageText);
        } else {
            messageView.setVisibility(View.GONE);
        }
        confirmButton = view.findViewById(R.id.yes);
        if (!TextUtils.isEmpty(confirmLabel)) {
            confirmButton.setText(confirmLabel);
        } else {
            // The fallback text is set even though the button is hidden when no confirm label is
            // given.
            confirmButton.setText("OK");
            confirmButton.setVisibility(View.GONE);
        }
        // The caller's listener is optional, and the dialog dismisses after it either way.
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (confirmListener != null) {
                    confirmListener.onClick(view);
                }
                dismiss();
            }
        });
        cancelButton = view.findViewById(R.id.no);
        if (!TextUtils.isEmpty(cancelLabel)) {
            cancelButton.setText(cancelLabel);
        } else {
            cancelButton.setText("Cancel");
        }
        if (hideCancel) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (cancelListener != null) {
                        cancelListener.onClick(view);
                    }
                    dismiss();
                }
            });
        }
        // Both the card and a color are required. For example, "#303030" tints the card and
        // whitens all four texts, while "#FFFFFF" only changes the background.
        if (cardView != null && cardColor != null) {
            cardView.setCardBackgroundColor(Color.parseColor(cardColor));
            if (cardColor != null && "#303030".equals(cardColor)) {
                titleView.setTextColor(Color.WHITE);
                messageView.setTextColor(Color.WHITE);
                confirmButton.setTextColor(Color.WHITE);
                cancelButton.setTextColor(Color.WHITE);
            }
        }

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onResume() {
        // A transparent window background keeps the default dialog background from showing around
        // the card.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onResume();
    }

    /**
     * Returns the stored listener, which is null when setConfirmButton was never called.
     */
    public static View.OnClickListener getConfirmListener(PermissionDialog dialog) {
        return dialog.confirmListener;
    }

    public static View.OnClickListener getCancelListener(PermissionDialog dialog) {
        return dialog.cancelListener;
    }

    public static PermissionDialog newInstance() {
        return new PermissionDialog();
    }

    public PermissionDialog setMessage(final String messageText) {
        this.messageText = messageText;
        return this;
    }

    public PermissionDialog setTitle(final String titleText) {
        this.titleText = titleText;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setCancelable(final boolean cancelable) {
        super.setCancelable(cancelable);
    }

    /**
     * Callback run from onDismiss each time the dialog closes.
     */
    public interface DismissListener {
        public void onDismiss();
    }
}
