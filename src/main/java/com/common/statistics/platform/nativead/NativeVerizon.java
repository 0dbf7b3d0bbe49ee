/*
 * Wraps one native ad request to the Yahoo ads SDK in the shared BaseNativeUtils flow. load posts
 * requestNativeAd to the UI thread, which builds a NativePlacementConfig for the placement in adid
 * and starts loading into the nativeAd field. An empty placement, or any exception while building
 * or loading, hands the request back to loader.loadads, and onDestroy releases the field.
 */
package com.common.statistics.platform.nativead;

import android.app.Activity;
import android.text.TextUtils;

import com.common.statistics.Xdgat;
import com.common.statistics.api.StatManager;
import com.common.statistics.platform.base.BaseNativeUtils;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.AdsRequest;
import com.common.statistics.utils.L;
import com.yahoo.ads.nativeplacement.NativeAd;
import com.yahoo.ads.nativeplacement.NativePlacementConfig;

import io.michaelrocks.paranoid.OooO0O0_2;

public class NativeVerizon extends BaseNativeUtils {

    /**
     * Holds the ad being loaded so onDestroy can release it; null before the first request and
     * after destroy.
     */
    public NativeAd nativeAd;
    public int viewType = -1;

    public NativeVerizon(Activity activity, String senseName, String adid, AdsStatus adsStatus,
                         Xdgat loader, AdsRequest request) {
        super(activity, senseName, adid, adsStatus, loader, request);
    }

    private void requestNativeAd() {
        // Without a registered statistics API nothing is loaded and loader.loadads is not called.
        if (StatManager.getInstance().getStatisticsApi() == null){
            return;
        }
        // Debug builds use a fixed test placement
        if (StatManager.getInstance().getStatisticsApi().isAdDebug()){
            adid = OooO0O0_2.OooO00o(-48396969287701L);
        }
        if (TextUtils.isEmpty(adid)){
            L.log(OooO0O0_2.OooO00o(-48504343470101L));
            loader.loadads(request);
            return;
        }

        // Any exception while building or loading is printed, and the request goes back to
        // loader.loadads.
        try {
            String[] adTypes = {OooO0O0_2.OooO00o(-48624602554389L), OooO0O0_2.OooO00o(-48607422685205L)};
            NativeAd.NativeAdListener nativeAdListener = new NativeAd.NativeAdListener() {};

            String NATIVE_PLACEMENT_ID = adid;
            NativePlacementConfig nativePlacementConfig =
                    new NativePlacementConfig(NATIVE_PLACEMENT_ID,
                            null,
                            adTypes);
            // Assigning the field before load means a later onDestroy reaches this ad even while
            // loading is still in progress.
            nativeAd = new NativeAd(loader.getContext(), NATIVE_PLACEMENT_ID, nativeAdListener);
            nativeAd.load(nativePlacementConfig);
        } catch (Exception e){
            e.printStackTrace();
            loader.loadads(request);
        }
    }

    @Override
    public void load() {
        StatManager.getInstance().postRunOnUiThread(this::requestNativeAd);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset make a second onDestroy call skip the SDK destroy.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
