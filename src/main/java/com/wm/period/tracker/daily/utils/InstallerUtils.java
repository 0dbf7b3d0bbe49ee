/*
 * Reports whether the package manager records any installer package for this app.
 */
package com.wm.period.tracker.daily.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;

public class InstallerUtils {

    public static HashMap<String, Locale> localeCache = new HashMap<>();
    public static int localeVersion = -1;

    public static boolean hasInstaller(Context context) {
        boolean result = false;
        try {
            PackageManager pm = context.getPackageManager();
            String installer = pm.getInstallerPackageName(context.getPackageName());
            // A null or empty installer name gives false. Any throwable from the lookup is
            // swallowed and also gives false.
            result = !TextUtils.isEmpty(installer);
        } catch (Throwable ignore) { }
        return result;
    }
}
