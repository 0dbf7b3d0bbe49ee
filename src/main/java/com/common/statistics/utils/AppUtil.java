/*
 * Reads facts about the app's own package from PackageManager: its first install time, the whole
 * days and hours since then, and its version code. It also formats a millisecond duration as
 * minutes and seconds. getInstallDay and getInstallHour use the Application held by StatManager
 * instead of a passed context.
 */
package com.common.statistics.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.common.statistics.api.StatManager;

public class AppUtil {

    /**
     * 获取应用安装的时间
     */
    public static long getInstallTime(Context applicationContext){
        long rtn;
        try {
            // firstInstallTime is in milliseconds since the epoch; if the package lookup fails,
            // the current time is returned, so the app looks freshly installed.
            rtn = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), PackageManager.GET_PERMISSIONS).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            rtn = System.currentTimeMillis();
        }
        return rtn;
    }

    public static int getInstallDay(){
        int rtn = 0;
        try {
            rtn = (int)(StatManager.getInstance().getStatisticsApi().getApplication().getPackageManager().getPackageInfo(
                    StatManager.getInstance().getStatisticsApi().getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).firstInstallTime / (1000l*60*60*24));
            // Both times are cut to whole UTC days before subtracting, so the result counts day
            // boundaries crossed: installed at 23:00 on day N and checked at 01:00 on day N+1
            // gives 1. A failed lookup gives 30.
            rtn = (int)(System.currentTimeMillis() / (1000l*60*60*24)) - rtn;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            rtn = 30;
        }
        return rtn;
    }

    public static int getVersionCode(Context context){
        PackageManager pkManager = context.getPackageManager();
        int versionCode = 1;
        try {
            PackageInfo packageInfo = pkManager.getPackageInfo(context.getPackageName(), 0);
            // If the lookup throws, the default of 1 is returned.
            versionCode = packageInfo.versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;

    }

    public static int getInstallHour() {
        int rtn = 0;
        try {
            rtn = (int)(StatManager.getInstance().getStatisticsApi().getApplication().getPackageManager().getPackageInfo(
                    StatManager.getInstance().getStatisticsApi().getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).firstInstallTime
                    / (1000l*60*60));
            // Same method as getInstallDay, but in whole UTC hours; installed at 10:59 and checked
            // at 11:01 gives 1, and a failed lookup gives 0.
            rtn = (int)(System.currentTimeMillis() / (1000l*60*60)) - rtn;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            rtn = 0;
        }
        return rtn;
    }

    public static String getTimeFromInt(int time){
        // Zero or negative input returns a fixed string without formatting.
        if(time <= 0) return io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-126745762701333L);
        String rtn = "";
        // The input is in milliseconds: 75000 becomes 75 seconds, so minutes is 1 and seconds is
        // 15; seconds below 10 get a fixed prefix before the digit.
        time = time / 1000;
        int minutes = time / 60;
        int seconds = time % 60;
        rtn += String.valueOf(minutes);
        rtn += io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-126853136883733L);
        rtn += seconds>=10?String.valueOf(seconds):io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-126844546949141L)+String.valueOf(seconds);
        return rtn;

    }
}
