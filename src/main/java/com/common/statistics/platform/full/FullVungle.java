package com.common.statistics.platform.full;

import android.app.Activity;
import android.text.TextUtils;

import com.common.statistics.Xdgat;
import com.common.statistics.api.StatManager;
import com.common.statistics.platform.base.BaseFullUtils;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.AdsRequest;
import com.common.statistics.utils.L;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

/**
 * Interstitial source backed by Vungle. While the SDK is not initialized, this attempt starts the
 * initialization and hands the request on; a failed load hands it on too.
 */
public class FullVungle extends BaseFullUtils {

    public FullVungle(Activity activity, String senseName, String adid, AdsStatus adsStatus, Xdgat loader, AdsRequest request) {
        super(activity, senseName, adid, adsStatus, loader, request);
    }

    @Override
    public void load() {
        StatManager.getInstance().postRunOnUiThread(this::loadAd);
    }

    private void loadAd() {
        if (StatManager.getInstance().getStatisticsApi() == null) {
            return;
        }
        if (TextUtils.isEmpty(adid)) {
            L.log("vungle full empty id");
            loader.loadads(request);
            return;
        }
        if (!Vungle.isInitialized()) {
            Vungle.init(StatManager.getInstance().getStatisticsApi().getVungleAppId(), loader.getContext(), new InitCallback() {
            });
            loader.loadads(request);
            return;
        }
        Vungle.loadAd(adid, new LoadAdCallback() {
            @Override
            public void onAdLoad(String id) {
                L.log("vungle full onAdLoad " + id);
                if (activity.isDestroyed() || destroyed) {
                    onDestroy();
                    return;
                }
                loadTime = System.currentTimeMillis();
                if (request.getAdsCallback() != null) {
                    request.getAdsCallback().onAdLoadWithAdid(FullVungle.this, null, adsStatus, senseName, adid);
                }
            }

            @Override
            public void onError(String id, VungleException cause) {
                L.log("vungle full error " + id + " " + cause.getMessage());
                onDestroy();
                try {
                    loader.loadads(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void show() {
        // Nothing is shown when no ad is ready for this id.
        if (!Vungle.canPlayAd(adid)) {
            return;
        }
        Vungle.playAd(adid, null, new PlayAdCallback() {
            @Override
            public void onAdViewed(String id) {
                if (request.getAdsCallback() != null) {
                    request.getAdsCallback().onAdShow(adsStatus, senseName, adid);
                }
            }

            @Override
            public void onAdClick(String id) {
                if (request.getAdsCallback() != null) {
                    request.getAdsCallback().onAdClicked(adsStatus, senseName, adid);
                }
            }

            @Override
            public void onAdEnd(String id) {
                if (request.getAdsCallback() != null) {
                    request.getAdsCallback().onAdClose(FullVungle.this, adsStatus, senseName, adid);
                }
            }
        });
    }
}
