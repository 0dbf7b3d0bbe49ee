/*
 * Builds an app-info frame from the app version, an optional version override, the package version
 * code and the package name, then passes it to the streaming manager. The class itself only wraps
 * that data and reports the APP_INFO type.
 */
package com.flurry.sdk;

import android.text.TextUtils;

/**
 * Frame report of type {@link FrameType#APP_INFO}.
 */
public final class AppInfoReport extends BaseFrame2 {
    public static void reportAppInfo() {
        String versionName = UserAgentProvider.getInstance().getAppVersion();
        String customAppVersion = UserAgentProvider.getInstance().versionOverride;
        // A null or empty override is stored as an empty string, so the frame never gets a null
        // override.
        if (TextUtils.isEmpty(customAppVersion)) {
            customAppVersion = "";
        }
        AppInfoReport appInfoReport = new AppInfoReport(new AppInfoFrame(versionName, customAppVersion, String.valueOf(PackageUtil.getVersionCode(ContextHolder.getContext())), PackageUtil.getPackageName(ContextHolder.getContext())));
        StreamingManager.getInstance().sendFrame(appInfoReport);
    }

    public AppInfoReport(JsonProvider jsonProvider) {
        super(jsonProvider);
    }

    @Override
    public final FrameType getType() {
        return FrameType.APP_INFO;
    }
}
