/*
 * Captures one ad-related event with device and app details and turns it into an encrypted
 * payload. The constructor fills the identity fields from StatManager's StatisticsApi,
 * UserManager, LocaleInfo and Build, so StatManager.init must have run first. Callers may then
 * replace the event type, name and value through the setters. getPayload joins every field in a
 * fixed order with a separator string between each and passes the result to CipherUtil.encrypt.
 */
package com.common.statistics.beans;

import android.content.Context;
import android.os.Build;

import com.common.statistics.api.StatManager;
import com.common.statistics.utils.CipherUtil;
import com.common.statistics.utils.LocaleInfo;
import com.common.statistics.utils.UserManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.michaelrocks.paranoid.OooO0O0_2;

public class DeviceInfoBean extends BaseStatisticsBean{
    /**
     * The three event fields start at preset strings and keep them unless a setter replaces them
     * before getPayload.
     */
    public String eventType = OooO0O0_2.OooO00o(-140356514062357L);
    public String eventName = OooO0O0_2.OooO00o(-140352219095061L);
    public String eventValue = OooO0O0_2.OooO00o(-140433823473685L);
    public String androidId;
    public int productId;
    public String source;
    public String placement;
    public String format;
    public String adUnitId;
    public String buyChannel;
    public String country;
    public String network;
    public String deviceModel;
    public String appVersion;
    public String osVersion;
    /**
     * Set once in the constructor, so the payload carries the creation time, not the time
     * getPayload is called.
     */
    public String timestamp;

    public DeviceInfoBean(Context context,String source,String placement,String format,String adUnitId,String network) {
        super(context);
        // Each getInstance().getStatisticsApi() call throws NullPointerException if
        // StatManager.init has not set the api yet.
        this.androidId = StatManager.getInstance().getStatisticsApi().getAndroidId(context);
        this.productId = StatManager.getInstance().getStatisticsApi().getProductId();
        this.source = source;
        this.placement = placement;
        this.format = format;
        this.adUnitId = adUnitId;
        this.buyChannel = UserManager.getInstance().getBuyUserChannel();
        this.country = LocaleInfo.getLocale().getCountry();
        this.network = network;
        this.deviceModel = android.os.Build.MODEL;
        // String concatenation turns the int version code into text after the prefix.
        this.appVersion = OooO0O0_2.OooO00o(-140429528506389L)+StatManager.getInstance().getStatisticsApi().getVersionCode(context);
        this.osVersion = Build.VERSION.RELEASE;
        this.timestamp = getTimestamp();
    }

    /**
     * No time zone is set here, so the formatter uses the device's default zone, unlike
     * BaseStatisticsBean.getDateString, which sets one.
     */
    public static String getTimestamp() {
        return new SimpleDateFormat(OooO0O0_2.OooO00o(-136722971729941L), Locale.ENGLISH).format(new Date());
    }

    @Override
    public String getPayload() {
        // The field order defines the payload layout, so reordering these lines changes what the
        // receiver reads. A null field is written as the text "null" by string concatenation.
        String payload = androidId + OooO0O0_2.OooO00o(-140442413408277L) +
                productId + OooO0O0_2.OooO00o(-140451003342869L) +
                source + OooO0O0_2.OooO00o(-140459593277461L) +
                placement + OooO0O0_2.OooO00o(-140399463735317L) +
                format + OooO0O0_2.OooO00o(-140408053669909L) +
                adUnitId + OooO0O0_2.OooO00o(-140416643604501L) +
                buyChannel + OooO0O0_2.OooO00o(-140425233539093L) +
                country + OooO0O0_2.OooO00o(-136654252253205L) +
                network + OooO0O0_2.OooO00o(-136662842187797L) +
                deviceModel + OooO0O0_2.OooO00o(-136671432122389L) +
                appVersion + OooO0O0_2.OooO00o(-136680022056981L) +
                osVersion + OooO0O0_2.OooO00o(-136619892514837L) +
                eventType + OooO0O0_2.OooO00o(-136628482449429L) +
                eventName + OooO0O0_2.OooO00o(-136637072384021L) +
                eventValue + OooO0O0_2.OooO00o(-136645662318613L) +
                timestamp;

        // The plain joined string is never returned; only CipherUtil.encrypt's output leaves this
        // method.
        return CipherUtil.encrypt(payload);
    }

    /**
     * These setters affect only later getPayload calls; a payload already produced keeps the old
     * values.
     */
    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
}
