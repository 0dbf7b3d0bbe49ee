/*
 * Base for native ad loaders: passes every constructor value to BaseAdUtils and adds one check on
 * the ad status type.
 */
package com.common.statistics.platform.base;

import android.app.Activity;

import com.common.statistics.Xdgat;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.AdsRequest;

public abstract class BaseNativeUtils extends BaseAdUtils{
    public BaseNativeUtils(Activity activity, String senseName, String adid, AdsStatus adsStatus, Xdgat loader, AdsRequest request) {
        super(activity, senseName, adid, adsStatus, loader, request);
    }
    /**
     * True only when adsStatus.type is 0. A null adsStatus makes this throw NullPointerException.
     */
    public boolean isNativeType(){
        return adsStatus.type==0;
    }
}
