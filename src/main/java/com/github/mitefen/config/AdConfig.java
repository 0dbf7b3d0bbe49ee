package com.github.mitefen.config;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.github.mitefen.beans.PlatformMessage;

import io.reactivex.rxjava3.core.Observable;

/**
 * Settings the host app gives the ad dispatcher through AdConfigManager.init: its application,
 * debug switches, the ad SDK app ids and keys, the load timeout, the per-platform lock, logging,
 * the house-ad messages and the click handlers of the ad layouts.
 */
public interface AdConfig {

    Application getApplication();

    boolean isDebug();

    /**
     * When set, the dispatcher swaps the configured ad ids for its debug ids.
     */
    boolean isAdDebug();

    @DrawableRes
    int getAppIcon();

    /**
     * How long a controller waits for a load result before the next entry is tried; 0 or less
     * waits for the SDK's own callback only.
     */
    long getTimeoutMillis();

    /**
     * True while the host's ad rules lock the platform (PlatformName.getName).
     */
    boolean isAdLocked(String platformName);

    void saveLog(String key, String name1, String value1, String name2, String value2, String name3, String value3,
                 String name4, String value4);

    /**
     * The handler of the extra action view in the ad layouts; null hides that view.
     */
    @Nullable
    View.OnClickListener createClickListener(Activity activity);

    /**
     * The handler of the close view of the native layouts; null hides that view.
     */
    @Nullable
    View.OnClickListener getCloseClickListener(Activity activity);

    String getVungleAppId();

    String getPangleAppId();

    String getIronSourceAppKey();

    String getAdcolonyAppId();

    String getMobileFuseAppKey();

    /**
     * The InMobi account id.
     */
    String getBaseUrl();

    /**
     * The Unity game id.
     */
    String getConfigUrl();

    /**
     * The house-ad message for an ad id (PlatformMessageCache caches it).
     */
    Observable<PlatformMessage> fetchPlatformMessage(String adId);
}
