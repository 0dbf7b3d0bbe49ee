package com.common.statistics.platform.full;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.common.statistics.Xdgat;
import com.common.statistics.api.StatManager;
import com.common.statistics.platform.base.BaseFullUtils;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.ui.MobfoxFullActivity;
import com.common.statistics.utils.AdsRequest;
import com.common.statistics.utils.L;
import com.common.statistics.utils.StatHttpUtils;
import com.common.statistics.utils.vast.VASTData;
import com.common.statistics.utils.vast.VastParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import io.michaelrocks.paranoid.OooO0O0_2;

/**
 * Full-screen Mobfox ad: a VAST response fetched over HTTP, whose first media file is downloaded
 * before the ad counts as loaded. MobfoxFullActivity plays it. Any failure hands the request back
 * to the loader.
 */
public class FullMobfox extends BaseFullUtils {
    /**
     * Loaded ads not shown yet, by ad id. MobfoxFullActivity drops an ad once its views are bound.
     */
    public static Map<String, FullMobfox> pending = new HashMap<>();

    public VASTData vastData;
    /**
     * Media URL to the downloaded file.
     */
    public Map<String, String> mediaPaths = new HashMap<>();

    public FullMobfox(Activity activity, String senseName, String adid, AdsStatus adsStatus, Xdgat loader, AdsRequest request) {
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
            L.log("mobfox full empty id");
            loader.loadads(request);
            return;
        }
        // The same request as BannerMobfox, sized like the media area of MobfoxFullActivity: the
        // screen width and one and a half times that height.
        int width = loader.getContext().getResources().getDisplayMetrics().widthPixels;
        StatHttpUtils.sendStatistics(loader.getContext(),
                OooO0O0_2.OooO00o(-28287932407829L),
                OooO0O0_2.OooO00o(-28296522342421L),
                adsStatus.adid, StatHttpUtils.getUserAgent(loader.getContext()),
                width, (int) (width * 1.5), this::onResponse, this::onError);
    }

    private void onResponse(String xml) {
        try {
            VASTData data = VastParser.parse(new ByteArrayInputStream(xml.getBytes()));
            // Only the first media file of the first creative is played.
            String url = data.getAd().getInLine().getCreatives().getCreativeList().get(0)
                    .getLinear().getMediaFiles().getMediaFiles().get(0).getUrl2();
            File file = new File(loader.getContext().getCacheDir(), String.valueOf(url.hashCode()));
            StatManager.getInstance().getStatisticsApi().get(url, new HashMap<>(),
                    stream -> saveMedia(data, url, file, stream), this::onError);
        } catch (Exception e) {
            onError(e);
        }
    }

    private void saveMedia(VASTData data, String url, File file, InputStream stream) {
        try (InputStream in = stream; FileOutputStream out = new FileOutputStream(file)) {
            byte[] buff = new byte[4096];
            int count;
            while ((count = stream.read(buff)) != -1) {
                out.write(buff, 0, count);
            }
            stream.close();
        } catch (Exception e) {
            onError(e);
            return;
        }
        vastData = data;
        mediaPaths.put(url, file.getPath());
        StatManager.getInstance().postRunOnUiThread(this::onLoaded);
    }

    private void onLoaded() {
        if (activity.isDestroyed() || destroyed) {
            onDestroy();
            return;
        }
        loadTime = System.currentTimeMillis();
        pending.put(adid, this);
        if (request.getAdsCallback() != null) {
            request.getAdsCallback().onAdLoadWithAdid(this, null, adsStatus, senseName, adid);
        }
    }

    /**
     * HTTP callbacks may arrive off the UI thread, so the hand-over is posted to it.
     */
    private void onError(Exception e) {
        e.printStackTrace();
        StatManager.getInstance().postRunOnUiThread(() -> {
            onDestroy();
            try {
                loader.loadads(request);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        });
    }

    @Override
    public void show() {
        MobfoxFullActivity.currentMobfox = this;
        activity.startActivity(new Intent(activity, MobfoxFullActivity.class));
    }
}
