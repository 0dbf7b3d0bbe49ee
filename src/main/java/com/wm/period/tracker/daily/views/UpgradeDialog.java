/*
 * Shows an update prompt whose text, store package and cancel visibility come from static fields
 * that parseConfig fills from a semicolon-separated string. parseConfig has to run before the view
 * is created for those values to appear. The upgrade button dismisses the dialog and opens the
 * store page for storeId, falling back to a browser page when the store app cannot handle the
 * intent. The cancel button only dismisses. Every dismissal, by either button or otherwise,
 * reaches the optional DismissListener through onDismiss.
 */
package com.wm.period.tracker.daily.views;

import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;

public class UpgradeDialog extends DialogFragment {
    /**
     * Static, so the value is shared by every instance and stays until parseConfig overwrites it.
     */
    public static String message;
    public static String storeId;
    // "3" hides the cancel button
    public static String updateType = "1";
    public static int versionCode;
    public TextView cancelButton;
    public RelativeLayout contentLayout;
    /**
     * Optional; when left null, dismissing the dialog notifies no one.
     */
    public DismissListener dismissListener;
    public TextView messageView;
    public TextView upgradeButton;

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Expects at least four fields. For example "5;3;New version;a.b.c" gives versionCode 5,
     * updateType "3", message "New version" and storeId "a.b.c", and any fields after the fourth
     * are ignored. If the first field is not an integer, parseInt throws before any field is
     * assigned, so all previous values stay.
     */
    public static void parseConfig(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                String[] arr = data.split(";");
                if (arr != null && arr.length >= 4) {
                    versionCode = Integer.parseInt(arr[0]);
                    updateType = arr[1];
                    message = arr[2];
                    storeId = arr[3];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(1);
        View view = inflater.inflate(R.layout.dialog_update, null);
        this.contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
        this.upgradeButton = (TextView) view.findViewById(R.id.upgrade_button);
        this.cancelButton = (TextView) view.findViewById(R.id.cancel_button);
        this.messageView = (TextView) view.findViewById(R.id.message_view);
        // Only a non-empty message replaces the text the layout supplies.
        if (!TextUtils.isEmpty(message)) {
            this.messageView.setText(message);
        }
        if (updateType != null && "3".equals(updateType)) {
            this.cancelButton.setVisibility(View.GONE);
        }
        bindListeners();
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs after the framework has handled the dismissal, for both buttons and
        // any other way the dialog closes.
        super.onDismiss(dialog);
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }
    }

    @Override
    public void onResume() {
        // A color of 0 is fully transparent, so only the inflated layout shows instead of the
        // default window background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        super.onResume();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    public final void bindListeners() {
        this.upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before the store is opened, so it is already gone whichever
                // intent ends up starting.
                UpgradeDialog.this.dismiss();

                final Intent intent = new Intent();
                try {
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    // storeId is read at click time, so it uses the last value parseConfig stored.
                    Uri uri = Uri.parse("market://details?id=" + storeId);
                    intent.setData(uri);
                    // Restricting the intent to the Play Store package makes it throw
                    // ActivityNotFoundException when that app is missing, and the catch turns that
                    // into the web fallback.
                    intent.setPackage("com.android.vending");
                    // The activity is started from the application context rather than an
                    // activity, which requires a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.getAppContext().startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    //若谷歌市场未安装，则在默认浏览器中打开应用地址
                    final Intent intent2 = new Intent();
                    intent2.setAction(Intent.ACTION_VIEW);
                    String url = "https://play.google.com/store/apps/details?id=" + storeId;
                    intent2.setData(Uri.parse(url));
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.getAppContext().startActivity(intent2);
                }
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpgradeDialog.this.dismiss();
            }
        });
    }
}
