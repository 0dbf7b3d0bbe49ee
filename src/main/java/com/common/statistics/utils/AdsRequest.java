/*
 * Base for ad request objects tied to an activity and a named placement, whose subclasses do the
 * loading in startRequest. getImpl asks the Route table for the subclass to use, expecting a Class
 * back, and builds it by reflection with the (Activity, String) constructor. The static volatile
 * flags are shared by all requests, and getAdUnitId picks one id from a list at random.
 */
package com.common.statistics.utils;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.common.statistics.api.AdsCallback;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.route.Route;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class AdsRequest {

    /**
     * Process-wide flags shared by every instance; volatile makes a write on one thread visible to
     * reads on other threads.
     */
    public static volatile boolean isUACLoading;
    public static volatile boolean isCLLoading;
    public static volatile boolean isSenseLoading;
    public static volatile boolean isSenseCloseLoading;

    public Activity activity;
    public AdsCallback adsCallback;
    public String senseName = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-132389349728277L);
    public List<AdsStatus> requestAds = new ArrayList<>();

    public AdsRequest(Activity activity,String senseName){
        this.activity = activity;
        this.senseName = senseName;
    }

    public abstract void startRequest();

    /**
     * Returns null when construction fails; a null class from getImplClass also ends here, because
     * getConstructor on null throws inside the try.
     */
    public static AdsRequest getImpl(Activity activity, String senseName){
        AdsRequest adsRequest = null;
        Class clz = getImplClass(activity);
        try {
            adsRequest = (AdsRequest) clz.getConstructor(Activity.class,String.class).newInstance(activity,senseName);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return adsRequest;
    }

    private static Class getImplClass(Context applicationContext){
        Class rtn = null;
        // The route action is expected to return a Class; any other non-null result makes the cast
        // throw ClassCastException, which is raised outside getImpl's try block.
        Object object = Route.get().route(applicationContext, io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-132277680578581L));
        if(object != null){
            rtn = (Class) object;
        }
        return rtn;
    }

    public String getAdUnitId(String adUnitIds) {
        String rtn = null;
        try {
            if (adUnitIds != null) {
                // Each piece of the split list is equally likely: with three ids, each is returned
                // about a third of the time. A null list gives null, and a new Random is made on
                // every call.
                String[] ids = adUnitIds.split(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-132415119532053L));
                if (ids.length > 0) {
                    rtn = ids[new Random().nextInt(ids.length)];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rtn;
    }

    @Nullable
    public Activity getActivity() {
        return activity;
    }

    public AdsCallback getAdsCallback() {
        return adsCallback;
    }

    public List<AdsStatus> getRequestAds() {
        return requestAds;
    }

    public String getSenseName() {
        return senseName;
    }

    public void setAdsCallback(AdsCallback adsCallback) {
        this.adsCallback = adsCallback;
    }

    public void setRequestAds(List<AdsStatus> requestAds) {
        this.requestAds = requestAds;
    }

    public void setSenseName(String senseName) {
        this.senseName = senseName;
    }
}
