/*
 * Routes users to subscription screens and classifies them by their stored install referrer, using
 * values from AppConfig2 and PrefsManager. Each open method first sends PlayerService an intent
 * with key_is_play false. It then starts the B variant of the screen for pro users and the plain
 * variant otherwise. updateUserType and checkCochavaCallback work from the referrer stored under
 * key_referrer and decide the buy-user channel. applyCallbackPolicy chooses, from a configured
 * mode, when PeriodTrackerService is started.
 */
package com.wm.period.tracker.daily.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.common.core.utils.DesUtils;
import com.common.statistics.constant.StatConstants;
import com.common.statistics.utils.SharedPreferencesUtil;
import com.common.statistics.utils.StatPreferences;
import com.common.statistics.utils.UserManager;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.services.PeriodTrackerService;
import com.wm.period.tracker.daily.ui.activities.subscribe.SubscribeVideoActivity;
import com.wm.period.tracker.daily.ui.activities.subscribe.SubscribeVideoBActivity;
import com.wm.period.tracker.daily.ui.activities.subscribe.discover.DiscoverSubActivity;
import com.wm.period.tracker.daily.ui.activities.subscribe.discover.DiscoverSubBActivity;
import com.wm.period.tracker.daily.ui.activities.subscribe.skin.SkinSubActivity;
import com.wm.period.tracker.daily.ui.activities.subscribe.skin.SkinSubBActivity;
import com.wm.period.tracker.daily.ui.activities.video.PlayerService;

public class SubscribeNavigator {
    /**
     * The mode is the third comma-separated item of adWeightsA. Mode 0 starts the service once a
     * referrer is stored. Mode 1 starts it once the callback flag is set or checkCochavaCallback
     * passes. Mode 2 always starts it. Any other value does nothing. For "5,3,1", mode 1 applies.
     */
    public static void applyCallbackPolicy(int from) {
        if (TextUtils.isEmpty(AppConfig2.adWeightsA)){
            return;
        }
        String[] configs = AppConfig2.adWeightsA.split(",");
        // Fewer than three items means no mode is configured.
        if (configs.length < 3) {
            return;
        }

        String referrer = PrefsManager.getInstance().getString("key_referrer", "");
        boolean callBack = PrefsManager.getInstance().getBoolean("key_cochava_call_back", false);
        // 第三项配置决定启动服务的条件
        int inter = Integer.parseInt(configs[2]);
        // Integer.parseInt throws on text that is not a plain integer, such as " 1". That
        // exception reaches the caller.
        if(inter == 0){
            if (!TextUtils.isEmpty(referrer)){
                PeriodTrackerService.ensureRunning(App.getInstance());
            }
        }else if (inter == 1){
            // checkCochavaCallback may also store the callback flag as a side effect.
            if (callBack || checkCochavaCallback()){
                PeriodTrackerService.ensureRunning(App.getInstance());
            }
        }else if (inter == 2){
            PeriodTrackerService.ensureRunning(App.getInstance());
        }
    }


    public static void openDiscoverSub(Activity activity, String fromAt) {
        if (activity == null) {
            return;
        }
        Intent intent1 = new Intent(activity, PlayerService.class);
        intent1.putExtra("key_is_play", false);
        activity.startService(intent1);
        // Pro users get the B variant. Both variants receive the same isFromWhere value.
        if (ProUtils.isProUser2()) {
            Intent discoverIntent = new Intent(activity, DiscoverSubBActivity.class);
            discoverIntent.putExtra("isFromWhere", fromAt);
            activity.startActivity(discoverIntent);
        } else {
            Intent discoverIntent = new Intent(activity, DiscoverSubActivity.class);
            discoverIntent.putExtra("isFromWhere", fromAt);
            activity.startActivity(discoverIntent);
        }
    }

    /**
     * Same flow as openDiscoverSub, for the skin subscription screens.
     */
    public static void openSkinSub(Activity activity, String fromAt) {
        if (activity == null) {
            return;
        }
        Intent intent1 = new Intent(activity, PlayerService.class);
        intent1.putExtra("key_is_play", false);
        activity.startService(intent1);
        if (ProUtils.isProUser2()) {
            Intent discoverIntent = new Intent(activity, SkinSubBActivity.class);
            discoverIntent.putExtra("isFromWhere", fromAt);
            activity.startActivity(discoverIntent);
        } else {
            Intent discoverIntent = new Intent(activity, SkinSubActivity.class);
            discoverIntent.putExtra("isFromWhere", fromAt);
            activity.startActivity(discoverIntent);
        }
    }

    /**
     * startActivity is only forwarded as the KEY_IS_FROM_START extra, and toPin as
     * key_should_to_pin. The screen is opened whenever activity is not null.
     */
    public static void openSubscribeVideo(Activity activity, boolean startActivity, String fromAt, boolean toPin) {
        if (activity == null) {
            return;
        }
        Intent intent1 = new Intent(activity, PlayerService.class);
        intent1.putExtra("key_is_play", false);
        activity.startService(intent1);

        if (ProUtils.isProUser2()) {
            Intent subIntent = new Intent(activity, SubscribeVideoBActivity.class);
            subIntent.putExtra("KEY_IS_FROM_START", startActivity);
            subIntent.putExtra("isFromWhere", fromAt);
            subIntent.putExtra("key_should_to_pin", toPin);
            activity.startActivity(subIntent);
        } else {
            Intent subIntent = new Intent(activity, SubscribeVideoActivity.class);
            subIntent.putExtra("KEY_IS_FROM_START", startActivity);
            subIntent.putExtra("isFromWhere", fromAt);
            subIntent.putExtra("key_should_to_pin", toPin);
            activity.startActivity(subIntent);
        }
    }

    /**
     * Runs only after the config has been fetched and a referrer is stored. It keeps running on
     * later calls until has_update_user_type is set and the callback check passes. The channel
     * becomes nature when countK is 1 and prefKey14 is false. It becomes adwords when the referrer
     * matches one of three fixed values or contains any semicolon-separated entry of valueO,
     * ignoring case. Otherwise it is nature.
     */
    public static void updateUserType() {
        if (!PrefsManager.getInstance().getBoolean("key_has_get_config", false)) {
            return;
        }
        if (PrefsManager.getInstance().getBoolean("has_update_user_type", false) && checkCochavaCallback()) {
            return;
        }
        String referrer = PrefsManager.getInstance().getString("key_referrer", "");
        if (TextUtils.isEmpty(referrer)) {
            return;
        }
        new SharedPreferencesUtil(StatConstants.DEFAULT_SHAREPREFERENCES_FILE);
        // otherCountry is true when prefKey14 is unset or false.
        boolean otherCountry = !StatPreferences.getInstance().getBoolean(StatPreferences.prefKey14, false);
        boolean find = false;
        try {
            if (!TextUtils.isEmpty(AppConfig2.valueO)) {
                String[] ads = AppConfig2.valueO.split(";");
                // With valueO "abc;;Def" and referrer "x_def_y", the empty entry is skipped and
                // "Def" matches after lowercasing, so find becomes true.
                for (String ad : ads) {
                    if (!TextUtils.isEmpty(ad) && referrer.toLowerCase().contains(ad.toLowerCase())) {
                        find = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This early return does not set has_update_user_type, so the whole check runs again on
        // the next call.
        if (AppConfig2.countK == 1 && otherCountry) {
            UserManager.getInstance().setIsBuyUser(false);
            UserManager.getInstance().saveBuyUserChannel("nature");
            return;
        } else if (referrer.equals(DesUtils.getString("4F154D6287C8DFDBB023FF54C5AD04D11ABC1C89C468BD7B46934348B5F46BB53E8061FA9C0A895B2C81C6443340D9E8"))
                || referrer.contains(DesUtils.getString("78121DD558F38F0D5222E47F29860A95"))
                || referrer.contains(DesUtils.getString("86D636666D9D14961F5B7788002A106F"))
                || find
        ) {
            // The adwords branch sets prefKey24 and the channel but does not call setIsBuyUser.
            StatPreferences.getInstance().putBoolean(StatPreferences.prefKey24, true);
            UserManager.getInstance().saveBuyUserChannel("adwords");
        } else {
            UserManager.getInstance().setIsBuyUser(false);
            UserManager.getInstance().saveBuyUserChannel("nature");
        }

        PrefsManager.getInstance().putBoolean("has_update_user_type", true);
        // The refresh is posted to the main thread with no delay. It happens only when the
        // callback check passes and FestivalAdSync reports that a refresh is due.
        if (checkCochavaCallback() && FestivalAdSync.getInstance().shouldRefresh()) {
            App.postMainDelayed(() -> {
                refreshConfigAndTimestamp();
            }, 0L);
        }
    }

    /**
     * Returns false when no referrer is stored. Once the config has been fetched and flagD is 0,
     * it stores the callback flag and returns true. Otherwise it returns the stored flag, so a
     * flag set earlier stays true even if flagD later changes.
     */
    public static boolean checkCochavaCallback() {
        if (TextUtils.isEmpty(PrefsManager.getInstance().getString("key_referrer", ""))) {
            return false;
        }
        boolean callbackComplete = PrefsManager.getInstance().getBoolean("key_cochava_call_back", false);
        if (PrefsManager.getInstance().getBoolean("key_has_get_config", false) && AppConfig2.flagD == 0) {
            PrefsManager.getInstance().putBoolean("key_cochava_call_back", true);
            return true;
        } else {
            if (!callbackComplete) {
                return false;
            }
        }
        return true;
    }

    public static void refreshConfigAndTimestamp() {
        // Refreshes FestivalAdSync and then records the current time on App as the last check
        // time.
        FestivalAdSync.getInstance().refresh(App.getAppContext());
        App.setLastCheckTime(System.currentTimeMillis());
    }
}
