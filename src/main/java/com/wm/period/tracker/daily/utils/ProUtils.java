/*
 * Passes the pro-user check on to the shared UserManager.
 */
package com.wm.period.tracker.daily.utils;

import com.common.statistics.utils.UserManager;

public final class ProUtils {

    public static boolean isProUser2(){
        return UserManager.getInstance().isProUser();
    }
}
