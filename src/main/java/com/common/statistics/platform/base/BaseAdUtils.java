/*
 * Holds the shared state of one ad-network load attempt and a main-thread timeout that falls back
 * to the loader. Subclasses implement load(). A subclass calls startTimeout() before requesting an
 * ad and cancelTimeout() when the network answers. If neither happens within 6000 ms, timeoutTask
 * sets loadingStarted and hands the same request to loader.loadads. onDestroy only sets destroyed,
 * which the timeout task checks before it acts.
 */
package com.common.statistics.platform.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.common.statistics.Xdgat;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.AdsRequest;
import com.common.statistics.utils.L;

import io.michaelrocks.paranoid.OooO0O0_2;

public abstract class BaseAdUtils {
    public Activity activity;
    public String senseName;
    public String adid;
    public AdsStatus adsStatus;
    public Xdgat loader;
    public AdsRequest request;
    public boolean destroyed;
    public boolean loadingStarted = false;
    public boolean timedOut = false;
    /**
     * Bound to the main looper, so timeoutTask always runs on the UI thread, whichever thread
     * scheduled it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    // Hands the request on to the loader when no result arrived before the timeout.
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if(destroyed){
                return;
            }
            if (!timedOut) {
                L.log(OooO0O0_2.OooO00o(-23722382172181L));
                // Setting loadingStarted lets a subclass callback that arrives after this fallback
                // see that the loader already owns the request, and return.
                loadingStarted = true;
                try {
                    loader.loadads(request);
                }catch (Exception e){e.printStackTrace();}
            }
        }
    };
    public BaseAdUtils(Activity activity, String senseName, String adid, AdsStatus adsStatus, Xdgat loader, AdsRequest request){
        this.activity = activity;
        this.senseName = senseName;
        this.adid = adid;
        this.adsStatus = adsStatus;
        this.loader = loader;
        this.request = request;
    }

    /**
     * Resets both flags and schedules the task 6000 ms later. Calling it twice posts the task
     * twice, and cancelTimeout's removeCallbacks then removes both postings.
     */
    public void startTimeout() {
        loadingStarted = false;
        timedOut = false;
        handler.postDelayed(timeoutTask, 6000L);
    }

    /**
     * Only unschedules the task. loadingStarted and timedOut keep their values, so a fallback that
     * already ran stays visible to callbacks.
     */
    public void cancelTimeout() {
        handler.removeCallbacks(timeoutTask);
    }

    public abstract void load();

    /**
     * Leaves any posted timeoutTask in place. When that task runs, it sees destroyed and returns
     * without calling the loader.
     */
    public void onDestroy(){
        destroyed = true;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAdid() {
        return adid;
    }

    public AdsStatus getAdsStatus() {
        return adsStatus;
    }

    public Xdgat getLoader() {
        return loader;
    }

    public AdsRequest getRequest() {
        return request;
    }

    public String getSenseName() {
        return senseName;
    }

    public boolean isDestroy(){
        return destroyed;
    }
}
