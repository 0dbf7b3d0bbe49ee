package com.wm.period.tracker.daily;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.common.statistics.utils.StatPreferences;
import com.common.statistics.utils.UserManager;
import com.github.dranorix.api.MiddleAppApi;
import com.github.dranorix.api.MiddleConfig;
import com.github.dranorix.route.beans.BrowserConfig;
import com.github.dranorix.utils.DeviceUtils;
import com.github.dranorix.utils.action.MiddleAction0;
import com.github.dranorix.utils.action.MiddleAction1;
import com.wm.period.tracker.daily.ui.activities.main.MainActivity;
import com.wm.period.tracker.daily.utils.billing.BillingUtils;
import com.wm.period.tracker.daily.utils.log.EventLogger;

import java.util.Collections;
import java.util.List;

/**
 * What the network and festival layer (MiddleManager) reads from the app: App hands it over at start.
 */
public class AppMiddleHost implements MiddleConfig, MiddleAppApi {

    @Override
    public Context getContext() {
        return App.getAppContext();
    }

    @Override
    public BrowserConfig getBrowserConfig() {
        return new BrowserConfig(UserManager.getInstance().isProUser());
    }

    @Override
    public int getProductId() {
        return 602;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    /**
     * The terms and privacy that SplashActivity asks for.
     */
    @Override
    public boolean isPrivacyAccepted() {
        return StatPreferences.getInstance().getBoolean(StatPreferences.prefKey24, false);
    }

    /**
     * No host gets the auth header.
     */
    @Override
    public List<String> getWhiteList() {
        return Collections.emptyList();
    }

    @Override
    public boolean isPayAvailable() {
        return BillingUtils.billingReady;
    }

    @Override
    public MiddleAppApi getApi() {
        return this;
    }

    @Override
    public String getAppKey() {
        return "";
    }

    @Override
    public void saveLog(String logStr) {
        EventLogger.logEvent(logStr);
    }

    @Override
    public void saveLog(String level, String tag, String message, String event, String url) {
        EventLogger.logEvent(level, tag, message, event, url);
    }

    @Override
    public void saveLog(String level, String tag, String message, String tag2, String message2, String tag3, String message3, String event, String url) {
        EventLogger.logEvent(level, tag, message, tag2, message2, tag3, message3, event, url);
    }

    @Override
    public void showDialog(Activity activity, String title, String content, String button, MiddleAction0 onConfirm, MiddleAction0 onCancel) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(content)
                .setPositiveButton(button, (dialog, which) -> onConfirm.call())
                .setOnCancelListener(dialog -> onCancel.call())
                .show();
    }

    @Override
    public String getAppName() {
        return App.getAppContext().getString(R.string.app_name);
    }

    @Override
    public int getVersionCode() {
        return DeviceUtils.getVersionCode(App.getAppContext());
    }

    /**
     * Web payments are not offered: the page hears that the payment failed.
     */
    @Override
    public void startPayment(Activity act, String userPhone, @NonNull MiddleAction1<String> call, String payUrl, String payUserId, MiddleAction0 onSucceed, MiddleAction0 onFailed) {
        onFailed.call();
    }

    @Override
    public void requestPermission(String permission, String message, Context context, MiddleAction0 onSucceed, MiddleAction0 onFailed) {
        onFailed.call();
    }

    @Override
    public void showAgreement(Activity activity) {
    }

    @Override
    public int getAppIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public String getChannelId() {
        return UserManager.getInstance().getBuyUserChannel();
    }

    @Override
    public String getAppSecret() {
        return "";
    }

    @Override
    public String getServerHost() {
        return "";
    }

    @Override
    public Class<?> getMainActivity() {
        return MainActivity.class;
    }
}
