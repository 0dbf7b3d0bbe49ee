/*
 * Builds a fixed user-agent string once per instance and resolves the host app's version.
 * getAppVersion prefers versionOverride, then a cached value, then package info, and caches what
 * it finds, so later package changes are not seen by the same instance.
 */
package com.flurry.sdk;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public final class UserAgentProvider {
    public String userAgent;
    public String cachedAppVersion;
    public String versionOverride;
    public static UserAgentProvider instance;

    public UserAgentProvider() {
        // The format fills in fixed numbers and two empty suffixes; this string is built only
        // here.
        this.userAgent = String.format(
                Locale.getDefault(),
                "Flurry_Android_%d_%d.%d.%d%s%s",
                337,
                14,
                0,
                0,
                "",
                "");
    }

    public static synchronized UserAgentProvider getInstance() {
        if (null == instance) {
            instance = new UserAgentProvider();
        }
        return instance;
    }

    public final synchronized String getAppVersion() {

        if (!TextUtils.isEmpty(this.versionOverride)) {
            return this.versionOverride;
        }

        if (!TextUtils.isEmpty(this.cachedAppVersion)) {
            return this.cachedAppVersion;
        }

        String tempAppVersion = "Unknown";
        PackageInfo packageInfo = PackageUtil.getPackageInfo(ContextHolder.getContext());
        if (null != packageInfo) {
            if (null != packageInfo.versionName) {
                tempAppVersion = packageInfo.versionName;
            } else {
                // Falls back to the version code, using the long form from API 28 on, e.g. code 42
                // yields "42"; a zero code leaves "Unknown".
                long longVersionCode = 0;
                if (Build.VERSION.SDK_INT >= 28) {
                    longVersionCode = packageInfo.getLongVersionCode();
                } else {
                    longVersionCode = packageInfo.versionCode;
                }

                if (0 != longVersionCode) {
                    tempAppVersion = String.valueOf(longVersionCode);
                }
            }
        }

        // An empty versionName is cached as empty, so the next call resolves it again.
        this.cachedAppVersion = tempAppVersion;
        return this.cachedAppVersion;
    }
}
