package com.kochava.core.util.internal;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import java.util.List;

/**
 * Useful functions for dealing with processes.
 */
@AnyThread
public final class ProcessUtils
{
    // FUNCTIONS

    /**
     * Determines if the current process is running in the foreground. Will
     * also return true if there is an issue evaluating running
     * process info. This process uses slow OS IPC.
     *
     * @param context The context.
     * @return True if the application is in the foreground.
     */
    public static boolean isInForeground(
            @NonNull final Context context)
    {
        final String packageName = context.getPackageName();

        final ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or package name is reported as foreground, as the method's
        // contract states.
        if (activityManager == null || packageName == null) {
            return true;
        }

        final List<ActivityManager.RunningAppProcessInfo> processInfos =
                activityManager.getRunningAppProcesses();
        // A null or empty process list is also reported as foreground.
        if (processInfos == null || processInfos.size() == 0) {
            return true;
        }

        for (final ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            if (processInfo != null && processInfo.importance ==
                    ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // Matching on pkgList rather than processName means any foreground process that
                // lists this package counts, including a separate process of the same app.
                for (final String process : processInfo.pkgList) {
                    if (packageName.equals(process)) {
                        return true;
                    }
                }
            }
        }

        // False is returned only when the list was read and no foreground entry lists this
        // package.
        return false;
    }

    /**
     * Fetch the name of the current process calling the function.
     *
     * @param context The context.
     * @return The name of the process.
     */
    @NonNull
    public static String getProcessName(
            @NonNull final Context context)
    {
        // Any exception during either lookup, including a null list, ends in the package-name
        // fallback below.
        try {
            final int pid = android.os.Process.myPid();
            final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            if (manager == null) {
                return context.getPackageName();
            }

            // Attempt to get the process name using running processes.
            final List<ActivityManager.RunningAppProcessInfo> processes =
                    manager.getRunningAppProcesses();
            for (final ActivityManager.RunningAppProcessInfo process : processes) {
                if (process != null && process.pid == pid) {
                    return process.processName;
                }
            }

            // Attempt to get the process name by running services.
            final List<ActivityManager.RunningServiceInfo> services =
                    manager.getRunningServices(Integer.MAX_VALUE);
            // Services are searched only when no running process matched this pid.
            // Integer.MAX_VALUE puts no limit on how many are returned.
            for (final ActivityManager.RunningServiceInfo service : services) {
                if (service != null && service.pid == pid) {
                    return service.process;
                }
            }
        }
        catch (final Throwable ignored) {
        }

        // Fallback to default return
        return context.getPackageName();
    }

    /**
     * Determines whether the application has the given permission.
     * <p>
     * Expects the full name (android.permission.INTERNET).
     *
     * @param context The application context.
     * @param name    The name of the permission.
     * @return True if the application has the permission.
     */
    public static boolean hasPermission(
            @NonNull final Context context,
            @NonNull final String name)
    {
        // Any result other than PERMISSION_GRANTED gives false.
        return context.getPackageManager()
                .checkPermission(name, context.getPackageName()) ==
                PackageManager.PERMISSION_GRANTED;
    }
}
