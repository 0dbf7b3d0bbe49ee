/*
 * Collects device, install, session and campaign values once, in the constructor, and joins them
 * in getPayload into one delimited string. Values come from Build, DeviceUtils, the statistics
 * library's UserManager, StatManager and SharedPreferencesUtil, and the app's PrefsManager.
 * UserManager's campaign is the only value read at call time. Construction never throws: a failure
 * stops the filling and leaves every later field at its default.
 */
package com.wm.period.tracker.daily.utils;

import android.content.Context;
import android.os.Build;

import com.common.statistics.api.StatManager;
import com.common.statistics.beans.BaseStatisticsBean;
import com.common.statistics.constant.ApiConstants;
import com.common.statistics.utils.AppUtil;
import com.common.statistics.utils.SharedPreferencesUtil;
import com.common.statistics.utils.UserManager;
import com.github.dranorix.utils.DeviceUtils;
import com.github.dranorix.utils.encryption.AesCipher;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.michaelrocks.paranoid.OooO0o_2;

/**
 * Statistics payload of device, install and campaign fields. It is sent as one encrypted string
 * from getPayload.
 */
public class DataStatLearnBean extends BaseStatisticsBean {
    public final String appKey = OooO0o_2.OooO00o(-41781992357635L);
    /**
     * userStatus starts with a looked-up default, which stays in place when construction fails
     * before its later assignment.
     */
    public String androidId, buyChannel, productId, deviceModel, osVersion, appVersion, platform,
            country, currentDate, referrer, userStatus = OooO0o_2.OooO00o(-41794877259523L), userId;
    public int installDay, sessionCount, campaignId;
    public String campaignSource;

    public DataStatLearnBean(Context context) {
        super(context);
        // The outer catch of Throwable also absorbs errors, not just exceptions. Fields assigned
        // before the failure keep their values, and the rest stay null or 0.
        try {
            androidId = DeviceUtils.getDeviceId(context);
            buyChannel = UserManager.getInstance().getBuyUserChannel();
            // Concatenating with a string makes productId a String, whatever type getProductId
            // returns.
            productId = StatManager.getInstance().getStatisticsApi().getProductId() + OooO0o_2.OooO00o(-41807762161411L);
            deviceModel = Build.MODEL;
            osVersion = Build.VERSION.RELEASE;
            appVersion = DeviceUtils.getVersionCode(context) + OooO0o_2.OooO00o(-41812057128707L);
            installDay = AppUtil.getInstallDay();
            // sessionCount is -1 when the preference was never stored.
            sessionCount = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-41816352096003L), -1);
            platform = OooO0o_2.OooO00o(-41863596736259L);
            country = DeviceUtils.getLocale().getCountry();
            currentDate = getCurrentDate();

            // A failure in this inner block keeps the device fields already set and skips only the
            // campaign, referrer and status values after the failing line.
            try {
                campaignId = SharedPreferencesUtil.get(OooO0o_2.OooO00o(-41867891703555L)).getInt(OooO0o_2.OooO00o(-41945201114883L), -1);

                String source = SharedPreferencesUtil.get(OooO0o_2.OooO00o(-42061165231875L)).getString(OooO0o_2.OooO00o(-42138474643203L), OooO0o_2.OooO00o(-42194309218051L));
                // getString may still return null despite the default, so null is replaced before
                // substring would throw.
                if (source == null) {
                    source = OooO0o_2.OooO00o(-42198604185347L);
                }
                // The referrer is capped at 500 characters: an 800-character source keeps its
                // first 500, and a 20-character one is unchanged.
                referrer = source.substring(0, Math.min(source.length(), 500));
                int userP = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-42202899152643L), -1);
                // A stored value of -1 (absent) selects a looked-up constant. Otherwise a second
                // getInt is read and written as decimal text.
                userStatus = userP == -1 ? OooO0o_2.OooO00o(-42267323662083L) : String.valueOf(PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-42271618629379L), -1));
                if (SharedPreferencesUtil.get(OooO0o_2.OooO00o(-42336043138819L)).getString(OooO0o_2.OooO00o(-42413352550147L), OooO0o_2.OooO00o(-42512136797955L)) == null) {
                    OooO0o_2.OooO00o(-42516431765251L);
                }

                String campaignSource_ = SharedPreferencesUtil.get(OooO0o_2.OooO00o(-42520726732547L)).getString(OooO0o_2.OooO00o(-42598036143875L), OooO0o_2.OooO00o(-42649575751427L));
                if (campaignSource_ == null) {
                    campaignSource_ = OooO0o_2.OooO00o(-42653870718723L);
                }
                // The campaign source gets the same null fallback and the same 500-character cap
                // as the referrer.
                campaignSource = campaignSource_.substring(0, Math.min(campaignSource_.length(), 500));
            } catch (Exception ignored) {
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Locale.ENGLISH keeps the output independent of the device language. A new SimpleDateFormat
     * on each call avoids sharing a non-thread-safe formatter.
     */
    public static String getCurrentDate() {
        return (new SimpleDateFormat(OooO0o_2.OooO00o(-43113432219395L), Locale.ENGLISH)).format(new Date());
    }

    @Override
    public String getPayload() {
        // Every value is followed by ApiConstants.DEFAULT_KEY, so the field order sets the layout,
        // and inserting a field shifts the position of every later value. Null fields become the
        // text null, and ints become decimal text.
        String info = OooO0o_2.OooO00o(-42658165686019L)
                + androidId + ApiConstants.DEFAULT_KEY
                + buyChannel + ApiConstants.DEFAULT_KEY
                + productId + ApiConstants.DEFAULT_KEY
                + deviceModel + ApiConstants.DEFAULT_KEY
                + osVersion + ApiConstants.DEFAULT_KEY
                + appVersion + ApiConstants.DEFAULT_KEY
                + installDay + ApiConstants.DEFAULT_KEY
                + sessionCount + ApiConstants.DEFAULT_KEY
                + campaignId + ApiConstants.DEFAULT_KEY
                + platform + ApiConstants.DEFAULT_KEY
                + country + ApiConstants.DEFAULT_KEY
                + currentDate + ApiConstants.DEFAULT_KEY
                + referrer + ApiConstants.DEFAULT_KEY
                + userStatus + ApiConstants.DEFAULT_KEY
                + userId + ApiConstants.DEFAULT_KEY
                + UserManager.getInstance().getCampaign() + ApiConstants.DEFAULT_KEY
                + campaignSource + ApiConstants.DEFAULT_KEY;
        // The replacement runs over the whole joined string, including the separators, and happens
        // before encryption.
        info = info.replace(OooO0o_2.OooO00o(-42666755620611L), OooO0o_2.OooO00o(-42675345555203L));
        // The joined text is encrypted by AesCipher, and the ciphertext is wrapped in a looked-up
        // prefix and suffix.
        return OooO0o_2.OooO00o(-42679640522499L) + AesCipher.encrypt(info) + OooO0o_2.OooO00o(-42688230457091L);

    }


    @Override
    public String toString() {
        // Lists only a subset of fields for logging; buyChannel, referrer, userStatus, userId and
        // campaignSource are left out.
        return OooO0o_2.OooO00o(-42696820391683L) + androidId + '\''
                + OooO0o_2.OooO00o(-42782719737603L) + productId + '\''
                + OooO0o_2.OooO00o(-42817079475971L) + appVersion + '\''
                + OooO0o_2.OooO00o(-42860029148931L) + deviceModel
                + OooO0o_2.OooO00o(-42894388887299L) + osVersion + '\''
                + OooO0o_2.OooO00o(-42924453658371L) + installDay
                + OooO0o_2.OooO00o(-42950223462147L) + sessionCount
                + OooO0o_2.OooO00o(-42984583200515L) + campaignId
                + OooO0o_2.OooO00o(-43018942938883L) + platform
                + OooO0o_2.OooO00o(-43049007709955L) + country
                + OooO0o_2.OooO00o(-43074777513731L) + currentDate
                + OooO0o_2.OooO00o(-43100547317507L);
    }
}
