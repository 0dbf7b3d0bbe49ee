/*
 * Counts whole days from the first install until now, and falls back to 30 when the package info
 * cannot be read.
 */
package com.wm.period.tracker.daily.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.wm.period.tracker.daily.App;

public class InstallDays {
    /**
     * 获取app安装后到现在的天数
     *
     * @return 安装天数，如果取不到，返回30
     */
    public static int getDaysSinceInstall() {
        try {
            PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), PackageManager.GET_PERMISSIONS);
            long installTime = packageInfo.firstInstallTime;
            // Both times are turned into UTC day numbers by integer division. An install at 23:00
            // UTC checked at 01:00 UTC the next day therefore gives 1.
            int installDay = (int) (installTime / (24 * 60 * 60 * 1000));
            int today = (int) (System.currentTimeMillis() / (24 * 60 * 60 * 1000));
            return today - installDay;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 30;
    }
}
