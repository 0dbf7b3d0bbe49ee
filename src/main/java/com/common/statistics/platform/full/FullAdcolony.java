/*
 * Loads and shows an AdColony interstitial, falling back to the loader when none is available.
 * load() posts loadAd to the UI thread. loadAd configures AdColony and requests an interstitial
 * for adid. The listener stores a filled ad in interstitial and reports it through the request's
 * callback, while an unfilled request destroys this object and hands the request to
 * loader.loadads. show() plays the stored ad only while it is unexpired. onDestroy releases the ad
 * and sets adDestroyed, so a fill that arrives later is discarded.
 */
package com.common.statistics.platform.full;

import android.app.Activity;
import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.common.statistics.Xdgat;
import com.common.statistics.api.StatManager;
import com.common.statistics.platform.base.BaseFullUtils;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.AdsRequest;
import com.common.statistics.utils.L;

import io.michaelrocks.paranoid.OooO0O0_2;

public class FullAdcolony extends BaseFullUtils {
    public AdColonyInterstitial interstitial;
    /**
     * Set by onDestroy. A fill that arrives after destruction is destroyed at once instead of
     * being stored.
     */
    private boolean adDestroyed;
    public FullAdcolony(Activity activity, String senseName, String adid, AdsStatus adsStatus, Xdgat loader, AdsRequest request){
        super(activity, senseName, adid, adsStatus, loader, request);
    }

    @Override
    public void load(){
        StatManager.getInstance().postRunOnUiThread(this::loadAd);
    }

    private void loadAd() {

        // Without a statistics API the attempt ends here: neither the callback nor the loader is
        // called.
        if(StatManager.getInstance().getStatisticsApi()==null){
            return;
        }

        if(TextUtils.isEmpty(adid)){
            L.log(OooO0O0_2.OooO00o(-51201582931989L));
            loader.loadads(request);
            return;
        }

        if(activity==null){
            loader.loadads(request);
            return;
        }

        // A configuration failure is only printed, and the interstitial request below still runs.
        try {
            AdColonyAppOptions appOptions = new AdColonyAppOptions();
            appOptions.setPrivacyFrameworkRequired(OooO0O0_2.OooO00o(-51377676591125L), false);
            AdColony.setAppOptions(appOptions);
            AdColony.configure(StatManager.getInstance().getStatisticsApi().getApplication(), StatManager.getInstance().getStatisticsApi().getAdcolonyAppId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
                // Becomes true on the first fill. A later not-filled result on this listener (for
                // example after an expiry re-request) then causes no fallback, because an ad has
                // already been reported.
                private boolean served;

                @Override
                public void onRequestNotFilled(AdColonyZone zone) {
                    super.onRequestNotFilled(zone);
                    if(served) {
                        return;
                    }
                    // Destroying first sets adDestroyed, so a fill arriving after the fallback is
                    // thrown away rather than reported twice.
                    onDestroy();
                    try {
                        loader.loadads(request);
                    }catch (Exception e){e.printStackTrace();}
                }

                @Override
                public void onRequestFilled(AdColonyInterstitial ad) {
                    if(adDestroyed) {
                        ad.destroy();
                        return;
                    }
                    served = true;
                    interstitial = ad;
                    if(request.getAdsCallback()!=null) {
                        request.getAdsCallback().onAdLoadWithAdid(
                                FullAdcolony.this,
                                null,
                                adsStatus, senseName,
                                adid);
                    }
                }

                @Override
                public void onExpiring(AdColonyInterstitial ad) {
                    super.onExpiring(ad);
                    // While an ad is still held, the expiring ad's listener is detached and the
                    // same listener requests adid again. A refill replaces interstitial and calls
                    // onAdLoadWithAdid a second time.
                    if(interstitial!=null) {
                        ad.setListener(null);
                        AdColony.requestInterstitial(adid, this);
                    }
                }

                @Override
                public void onOpened(AdColonyInterstitial ad) {
                    super.onOpened(ad);
                    if(request.getAdsCallback()!=null) {
                        request.getAdsCallback().onAdShow(adsStatus, senseName, adid);
                    }
                }

                @Override
                public void onClosed(AdColonyInterstitial ad) {
                    super.onClosed(ad);
                    // Clearing the ad on close makes any later show() a no-op until a new fill
                    // arrives.
                    interstitial = null;
                    if(request.getAdsCallback()!=null) {
                        request.getAdsCallback().onAdClose(FullAdcolony.this,adsStatus, senseName, adid);
                    }
                }
            };
            try {
                AdColony.requestInterstitial(adid, listener);
            }catch (Exception e){
                loader.loadads(request);
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adDestroyed = true;
        if(interstitial!=null) {
            interstitial.destroy();
            interstitial = null;
        }
    }

    @Override
    public void show(){
        // An expired ad is silently not shown. Nothing re-requests it here.
        if(interstitial!=null&&!interstitial.isExpired()){
            interstitial.show();
        }
    }
}
