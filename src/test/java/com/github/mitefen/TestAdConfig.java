package com.github.mitefen;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.github.mitefen.beans.PlatformMessage;
import com.github.mitefen.config.AdConfig;

import java.io.IOException;

import io.reactivex.rxjava3.core.Observable;

/**
 * The host's ad settings for tests: no debug ids, no locked platform, a load timeout, and a house-ad
 * message source that is offline.
 */
public class TestAdConfig implements AdConfig {

    public final Application application;

    public TestAdConfig(Application application) {
        this.application = application;
    }

    @Override public Application getApplication() { return application; }
    @Override public boolean isDebug() { return false; }
    @Override public boolean isAdDebug() { return false; }
    @Override public int getAppIcon() { return android.R.drawable.star_on; }
    @Override public long getTimeoutMillis() { return 5000; }
    @Override public boolean isAdLocked(String platformName) { return false; }
    @Override public void saveLog(String key, String name1, String value1, String name2, String value2, String name3,
                                  String value3, String name4, String value4) { }
    @Override public View.OnClickListener createClickListener(Activity activity) { return null; }
    @Override public View.OnClickListener getCloseClickListener(Activity activity) { return null; }
    @Override public String getVungleAppId() { return "vungle-test"; }
    @Override public String getPangleAppId() { return "pangle-test"; }
    @Override public String getIronSourceAppKey() { return "ironsource-test"; }
    @Override public String getAdcolonyAppId() { return "adcolony-test"; }
    @Override public String getMobileFuseAppKey() { return "mobilefuse-test"; }
    @Override public String getBaseUrl() { return "inmobi-test"; }
    @Override public String getConfigUrl() { return "unity-test"; }

    @Override
    public Observable<PlatformMessage> fetchPlatformMessage(String adId) {
        return Observable.error(new IOException("offline"));
    }
}
