/*
 * Receives install attribution from the Kochava tracker and classifies the user as organic or
 * paid. It stores the campaign and channel through UserManager and reports events through
 * EventLogger. initTracker configures the Tracker with an attribution listener, registers the
 * Kochava device id with the consent SDK, and starts that SDK. When the listener fires, the
 * attribution JSON is parsed, and each classification path calls recordAttribution.
 * recordAttribution logs a "user" event and sets key_cochava_call_back, the flag that
 * FestivalAdSync.shouldRefresh reads. On the first-enter day it also logs, once, how many seconds
 * the attribution took, sorted into five buckets.
 */
package com.wm.period.tracker.daily.utils;

import android.app.Application;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.common.statistics.utils.StatTools;
import com.common.statistics.utils.UserManager;
import com.kochava.base.AttributionUpdateListener;
import com.kochava.base.Tracker;
import com.kochava.consent.ConsentSdk;
import com.kochava.consent.config.ConfigListener;
import com.kochava.consent.config.ConsentConfig;
import com.wm.period.tracker.daily.utils.log.EventLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class KochavaAttribution {
    /**
     * kochavaOrigin is sent as the "type" parameter and origin as the "campaign" parameter.
     */
    public static void recordAttribution(String kochavaOrigin, String origin) {
        Map<String, String> params = new HashMap<>();
        params.put("campaign", origin);
        params.put("type", kochavaOrigin);
        EventLogger.logEvent("user", params);
        // Marks attribution as received even when the timing event below is skipped.
        PrefsManager.getInstance().putBoolean("key_cochava_call_back", true);
        // KEY_UPLOAD_KOCHAVA_DATA defaults to true and is cleared after the first timing report,
        // so time_back is sent at most once.
        if (PrefsManager.getInstance().getBoolean("KEY_UPLOAD_KOCHAVA_DATA", true)) {
            // The timing is reported only when the first-enter timestamp falls on today's date. A
            // stored 0 maps to 1970 and is never today.
            if (DateUtils.isToday(PrefsManager.getInstance().getLong("KEY_FIRST_ENTER_LOCAL_TIME_MILLIS", 0))) {
                // Elapsed whole seconds since first enter, truncated. For example, 7.9 seconds
                // becomes 7, which falls in bucket "3".
                final long diff = (int) ((System.currentTimeMillis() - PrefsManager.getInstance().getLong("KEY_FIRST_ENTER_LOCAL_TIME_MILLIS", 0)) / 1000);
                DebugLogger.d("jdoe", "Kochava 拿回数据时间: " + diff + " 秒");
                // Buckets: under 4 s gives "1", 4–5 s gives "2", 6–7 s gives "3", 8–9 s gives "4",
                // and 10 s or more gives "5".
                if (diff < 4) {
                    EventLogger.logEvent("time_back", "kochava", "1");
                } else if (diff < 6) {
                    EventLogger.logEvent("time_back", "kochava", "2");
                } else if (diff < 8) {
                    EventLogger.logEvent("time_back", "kochava", "3");
                } else if (diff < 10) {
                    EventLogger.logEvent("time_back", "kochava", "4");
                } else {
                    EventLogger.logEvent("time_back", "kochava", "5");
                }
                // The flag is cleared only inside the today branch. A callback on a later day
                // leaves it true, but the date check still skips the report.
                PrefsManager.getInstance().putBoolean("KEY_UPLOAD_KOCHAVA_DATA", false);
            }
        }
    }

    public static void initTracker(Application application) {
        try {
            Tracker.configure(new Tracker.Configuration(application)

                    //Settings
                    .setAppGuid("YOUR_KOCHAVA_APP_GUID")
                    .setLogLevel(0)

                    //Listeners
                    .setAttributionUpdateListener(new AttributionUpdateListener() {
                        @Override
                        public void onAttributionUpdated(@NonNull String attribution) {
                            // When the switch is 0, only the received flag is set. There is no
                            // classification, no recordAttribution call and no data upload.
                            if (AppFlags.attributionSwitch == 0) {
                                PrefsManager.getInstance().putBoolean("key_cochava_call_back", true);
                                return;
                            }
                            // An empty attribution counts as organic: the buy flag is set to
                            // false, the campaign to "N" and the channel to "nature".
                            if (TextUtils.isEmpty(attribution)) {
                                UserManager.getInstance().setIsBuyUser(false);
                                recordAttribution(UserManager.prefKeyBuyChannel, "N");
                                UserManager.getInstance().saveCampaign("N");
                                UserManager.getInstance().saveBuyUserChannel( "nature");
                            } else {
                                try {
                                    final JSONObject jobj = new JSONObject(attribution);
                                    String attributionResult = null;
                                    try {
                                        // optString returns an empty string when the key is
                                        // missing. In that case natureFlag is false and the user
                                        // goes to the paid branch.
                                        attributionResult = jobj.optString("attribution");
                                    } catch (Exception e) {
                                    }
                                    // Only the exact string "false" marks the user as organic.
                                    boolean natureFlag = !TextUtils.isEmpty(attributionResult) && "false".equals(attributionResult);
                                    if (natureFlag) {
                                        UserManager.getInstance().setIsBuyUser(false);
                                        recordAttribution(UserManager.prefKeyBuyChannel, "N");
                                        UserManager.getInstance().saveCampaign("N");
                                        UserManager.getInstance().saveBuyUserChannel("nature");
                                    } else {
                                        final String adgroupName = jobj.optString("adgroup_name");
                                        PrefsManager.getInstance().putString("key_kochava", adgroupName);
                                        final String network_id = jobj.optString("network_id");
                                        final String campaign_group_name = jobj.optString("campaign_group_name");
                                        final String network = jobj.optString("network");
                                        final String original_request = jobj.optString("original_request");

                                        // A network_id of exactly "65", or one containing "2909"
                                        // or "10263", or a network of "Restricted", uses the
                                        // campaign group name. The channel is "fb" when an
                                        // installer is found and "ns" otherwise.
                                        if ("65".equals(network_id) || network_id.contains("2909") || network_id.contains("10263") || "Restricted".equals(network)) {
                                            recordAttribution(UserManager.prefKeyCampaign, campaign_group_name);
                                            UserManager.getInstance().saveCampaign(campaign_group_name);
                                            if (InstallerUtils.hasInstaller(application)) {
                                                UserManager.getInstance().saveBuyUserChannel("fb");
                                            } else {
                                                UserManager.getInstance().saveBuyUserChannel("ns");
                                            }
                                        } else if ("90".equals(network_id) || "5465".equals(network_id)) {
                                            // If original_request is empty or is not JSON, this
                                            // constructor throws. The outer catch then skips the
                                            // rest of this branch, including applyCallbackPolicy.
                                            final JSONObject obj = new JSONObject(original_request);
                                            // Only the first ad_events entry is used. An empty
                                            // array makes getJSONObject(0) throw, and the outer
                                            // catch handles it.
                                            final JSONObject result = (obj.optJSONArray("ad_events") == null) ? null : obj.optJSONArray("ad_events").getJSONObject(0);
                                            // Without ad_events, the campaign falls back to the
                                            // top-level campaignid.
                                            final String campaign_name = (result == null) ? jobj.optString("campaignid") : result.optString("campaign_name");
                                            recordAttribution(UserManager.prefKeyProFlag, campaign_name);
                                            UserManager.getInstance().saveCampaign(campaign_name);
                                            if (InstallerUtils.hasInstaller(application)) {
                                                UserManager.getInstance().saveBuyUserChannel("adwords");
                                            } else {
                                                UserManager.getInstance().saveBuyUserChannel( "ns");
                                            }
                                        } else {
                                            // Any other network uses the campaign group name, with
                                            // the same "adwords"/"ns" channel rule as the branch
                                            // above.
                                            recordAttribution(UserManager.prefKeyProFlag, campaign_group_name);
                                            UserManager.getInstance().saveCampaign(campaign_group_name);
                                            if (InstallerUtils.hasInstaller(application)) {
                                                UserManager.getInstance().saveBuyUserChannel( "adwords");
                                            } else {
                                                UserManager.getInstance().saveBuyUserChannel( "ns");
                                            }
                                        }
                                        // Reached by every paid branch that finishes without an
                                        // exception. The organic paths never call it.
                                        SubscribeNavigator.applyCallbackPolicy(2);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Runs after both organic and paid handling, including after a caught
                            // parse error.
                            StatTools.uploadData8Hours(application);
                        }
                    })
            );

            //Hand the Kochava device id to the consent SDK
            ConsentSdk.getInstance().registerIdentity("kochava_device_id", Tracker.getDeviceId());

            ConsentSdk.getInstance().start(application);

            //Consent config callback
            ConsentSdk.getInstance().setConfigReceivedListener(new ConfigListener() {
                @Override
                public void onConfigChanged(@NonNull ConsentConfig consentConfig) {
                    // The listener acts only after the config reports that it is ready.
                    if (consentConfig.isReady()) {
                        consentConfig.isModeEnabled("ccpa");
                    }
                }
            });

        } catch (Exception e) {
             // Any exception while configuring either SDK is printed and swallowed, so app start
             // continues without attribution.
             e.printStackTrace();
        }
    }
}
