package com.github.dranorix;

import android.app.Activity;
import android.content.Context;

import com.github.dranorix.api.MiddleAppApi;
import com.github.dranorix.api.MiddleConfig;
import com.github.dranorix.route.beans.BrowserConfig;
import com.github.dranorix.utils.action.MiddleAction0;
import com.github.dranorix.utils.action.MiddleAction1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The host side of the middle layer for tests: a plain Activity as main activity, no payment,
 * privacy accepted (MiddleObserver shows its notice only then), logs kept in a list.
 */
public class TestMiddleConfig implements MiddleConfig, MiddleAppApi {

    public final Context context;
    public final List<String> logs = new ArrayList<>();

    public TestMiddleConfig(Context context) {
        this.context = context;
    }

    @Override public Context getContext() { return context; }
    @Override public BrowserConfig getBrowserConfig() { return new BrowserConfig(false); }
    @Override public int getProductId() { return 602; }
    @Override public boolean isDebug() { return false; }
    @Override public boolean isPrivacyAccepted() { return true; }
    @Override public List<String> getWhiteList() { return Collections.emptyList(); }
    @Override public boolean isPayAvailable() { return false; }
    @Override public MiddleAppApi getApi() { return this; }

    @Override public String getAppKey() { return ""; }
    @Override public void saveLog(String logStr) { logs.add(logStr); }
    @Override public void saveLog(String level, String tag, String message, String event, String url) { logs.add(message); }
    @Override public void saveLog(String level, String tag, String message, String tag2, String message2, String tag3, String message3, String event, String url) { logs.add(message); }
    @Override public void showDialog(Activity activity, String title, String content, String button, MiddleAction0 onConfirm, MiddleAction0 onCancel) { }
    @Override public String getAppName() { return "Test"; }
    @Override public int getVersionCode() { return 1; }
    @Override public void startPayment(Activity act, String userPhone, MiddleAction1<String> call, String payUrl, String payUserId, MiddleAction0 onSucceed, MiddleAction0 onFailed) { }
    @Override public void requestPermission(String permission, String message, Context context, MiddleAction0 onSucceed, MiddleAction0 onFailed) { }
    @Override public void showAgreement(Activity activity) { }
    @Override public int getAppIcon() { return android.R.drawable.star_on; }
    @Override public String getChannelId() { return ""; }
    @Override public String getAppSecret() { return ""; }
    @Override public String getServerHost() { return ""; }
    @Override public Class<?> getMainActivity() { return Activity.class; }
}
