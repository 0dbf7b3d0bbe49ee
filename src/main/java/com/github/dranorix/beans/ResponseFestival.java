/*
 * Festival configuration as delivered by the server. Gson fills the private fields from JSON by
 * their SerializedName keys. The class is Serializable, so a whole instance can travel as an
 * Intent extra, and NotificationEnterActivity reads it with getSerializableExtra. MiddleObserver
 * decides on a notification from getFestivalNoticeSwitch and logs getFestivalName. Within this
 * class every value is only stored and exposed through plain getters and setters, with no
 * validation or derived state.
 */
package com.github.dranorix.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and an instance serialized by a build with a different shape fails
 * to deserialize from an Intent extra.
 */
public class ResponseFestival implements Serializable {

    /**
     * The SerializedName strings, not the Java field names, must match the JSON keys. Renaming a
     * field keeps parsing intact, but changing an annotation value makes Gson leave that field at
     * its default: 0 for int and long, null for String.
     */
    @SerializedName("festivalId")
//id
    private int festivalId;
    /**
     * The begin and end dates are raw longs copied from JSON; nothing here checks that begin comes
     * before end or converts their units.
     */
    @SerializedName("festivalBeginDate")
//开始日期
    private long festivalBeginDate;
    @SerializedName("festivalEndDate")
//结束日期
    private long festivalEndDate;
    /**
     * The name is concatenated into log messages, so a null name appears there as the text "null".
     */
    @SerializedName("festivalName")
//名称
    private String festivalName;
    @SerializedName("festivalBannerPic")
//横幅图
    private String festivalBannerPic;
    @SerializedName("festivalNoticeTitle")
//通知标题
    private String festivalNoticeTitle;
    @SerializedName("festivalNoticeDescription")
//通知描述
    private String festivalNoticeDescription;
    /**
     * Like the festival dates, the notice window is held as raw longs with no ordering check.
     */
    @SerializedName("festivalNoticeBegin")
//通知开始时间
    private long festivalNoticeBegin;

    @SerializedName("festivalNoticeEnd")
//通知结束时间
    private long festivalNoticeEnd;
    @SerializedName("festivalNoticePic")
//通知图片
    private String festivalNoticePic;
    @SerializedName("festivalType")
//活动类型
    private int festivalType;
    @SerializedName("festivalPageBackground")
//页面背景
    private String festivalPageBackground;
    @SerializedName("festivalTextColor")
//文字颜色
    private String festivalTextColor;

    @SerializedName("festivalPriceType")
//价格配置
    private int festivalPriceType;

    @SerializedName("festivalSubscribeId")
    private String festivalSubscribeId;

    @SerializedName("festivalUrl")
    private String festivalUrl;

    @SerializedName("festivalIconSwitch")
    //角标开关
    private int festivalIconSwitch;

    @SerializedName("festivalBannerSwitch")
    //横幅开关
    private int festivalBannerSwitch;

    /**
     * A key absent from the JSON leaves this int at 0, which MiddleObserver treats as off, so such
     * a festival never passes its notice check. Any nonzero value, negatives included, leaves the
     * decision to the remaining gates.
     */
    @SerializedName("festivalNoticeSwitch")
    //提醒开关，0关
    private int festivalNoticeSwitch;

    //用户类型
    @SerializedName("festivalUserType")
    private int festivalUserType;
    @SerializedName("festivalIconPic")
    private String festivalIconPic;
    @SerializedName("festivalBannerLimit")
    private int festivalBannerLimit;

    @SerializedName("festivalPageHeader")
    private String festivalPageHeader;

    /**
     * Month and year values come as separate String triples (id, sub, desc); nothing here links a
     * month entry to its year entry or requires both.
     */
    @SerializedName("festivalMonthId")
    private String festivalMonthId;

    @SerializedName("festivalYearId")
    private String festivalYearId;

    @SerializedName("festivalMonthSub")
    private String festivalMonthSub;

    @SerializedName("festivalYearSub")
    private String festivalYearSub;

    @SerializedName("festivalMonthDesc")
    private String festivalMonthDesc;

    @SerializedName("festivalYearDesc")
    private String festivalYearDesc;

    /**
     * Gson uses this no-argument constructor, so every field starts at Java's default and only
     * keys present in the JSON overwrite it.
     */
    public ResponseFestival() {
    }

    /**
     * Positional all-field constructor whose arguments must follow the declaration order exactly.
     * Neighbouring parameters of the same type still compile when swapped, such as
     * festivalBeginDate and festivalEndDate or the many String fields.
     */
    public ResponseFestival(int festivalId, long festivalBeginDate, long festivalEndDate, String festivalName, String festivalBannerPic, String festivalNoticeTitle, String festivalNoticeDescription, long festivalNoticeBegin, long festivalNoticeEnd, String festivalNoticePic, int festivalType, String festivalPageBackground, String festivalTextColor, int festivalPriceType, String festivalSubscribeId, String festivalUrl, int festivalIconSwitch, int festivalBannerSwitch, int festivalNoticeSwitch, int festivalUserType, String festivalIconPic, int festivalBannerLimit, String festivalPageHeader, String festivalMonthId, String festivalYearId, String festivalMonthSub, String festivalYearSub, String festivalMonthDesc, String festivalYearDesc) {
        this.festivalId = festivalId;
        this.festivalBeginDate = festivalBeginDate;
        this.festivalEndDate = festivalEndDate;
        this.festivalName = festivalName;
        this.festivalBannerPic = festivalBannerPic;
        this.festivalNoticeTitle = festivalNoticeTitle;
        this.festivalNoticeDescription = festivalNoticeDescription;
        this.festivalNoticeBegin = festivalNoticeBegin;
        this.festivalNoticeEnd = festivalNoticeEnd;
        this.festivalNoticePic = festivalNoticePic;
        this.festivalType = festivalType;
        this.festivalPageBackground = festivalPageBackground;
        this.festivalTextColor = festivalTextColor;
        this.festivalPriceType = festivalPriceType;
        this.festivalSubscribeId = festivalSubscribeId;
        this.festivalUrl = festivalUrl;
        this.festivalIconSwitch = festivalIconSwitch;
        this.festivalBannerSwitch = festivalBannerSwitch;
        this.festivalNoticeSwitch = festivalNoticeSwitch;
        this.festivalUserType = festivalUserType;
        this.festivalIconPic = festivalIconPic;
        this.festivalBannerLimit = festivalBannerLimit;
        this.festivalPageHeader = festivalPageHeader;
        this.festivalMonthId = festivalMonthId;
        this.festivalYearId = festivalYearId;
        this.festivalMonthSub = festivalMonthSub;
        this.festivalYearSub = festivalYearSub;
        this.festivalMonthDesc = festivalMonthDesc;
        this.festivalYearDesc = festivalYearDesc;
    }


    /**
     * The getters hand back the stored values directly. Since only Strings and primitives are
     * held, callers cannot alter the object through them.
     */
    public int getFestivalBannerLimit() {
        return festivalBannerLimit;
    }

    public String getFestivalBannerPic() {
        return festivalBannerPic;
    }

    public int getFestivalBannerSwitch() {
        return festivalBannerSwitch;
    }

    public long getFestivalBeginDate() {
        return festivalBeginDate;
    }

    public long getFestivalEndDate() {
        return festivalEndDate;
    }

    public String getFestivalIconPic() {
        return festivalIconPic;
    }

    public int getFestivalIconSwitch() {
        return festivalIconSwitch;
    }

    public int getFestivalId() {
        return festivalId;
    }

    public String getFestivalMonthDesc() {
        return festivalMonthDesc;
    }

    public String getFestivalMonthId() {
        return festivalMonthId;
    }

    public String getFestivalMonthSub() {
        return festivalMonthSub;
    }

    /**
     * Returns null when the JSON had no festivalName key.
     */
    public String getFestivalName() {
        return festivalName;
    }

    public long getFestivalNoticeBegin() {
        return festivalNoticeBegin;
    }

    public String getFestivalNoticeDescription() {
        return festivalNoticeDescription;
    }

    public long getFestivalNoticeEnd() {
        return festivalNoticeEnd;
    }

    public String getFestivalNoticePic() {
        return festivalNoticePic;
    }

    /**
     * Returns the raw switch; MiddleObserver compares it to exactly 0.
     */
    public int getFestivalNoticeSwitch() {
        return festivalNoticeSwitch;
    }

    public String getFestivalNoticeTitle() {
        return festivalNoticeTitle;
    }

    public String getFestivalPageBackground() {
        return festivalPageBackground;
    }

    public String getFestivalPageHeader() {
        return festivalPageHeader;
    }

    public int getFestivalPriceType() {
        return festivalPriceType;
    }

    public String getFestivalSubscribeId() {
        return festivalSubscribeId;
    }

    public String getFestivalTextColor() {
        return festivalTextColor;
    }

    public int getFestivalType() {
        return festivalType;
    }

    public String getFestivalUrl() {
        return festivalUrl;
    }

    public int getFestivalUserType() {
        return festivalUserType;
    }

    public String getFestivalYearDesc() {
        return festivalYearDesc;
    }

    public String getFestivalYearId() {
        return festivalYearId;
    }

    public String getFestivalYearSub() {
        return festivalYearSub;
    }

    /**
     * The setters assign without any check or conversion.
     */
    public void setFestivalBannerLimit(int festivalBannerLimit) {
        this.festivalBannerLimit = festivalBannerLimit;
    }

    public void setFestivalBannerPic(String festivalBannerPic) {
        this.festivalBannerPic = festivalBannerPic;
    }

    public void setFestivalBannerSwitch(int festivalBannerSwitch) {
        this.festivalBannerSwitch = festivalBannerSwitch;
    }

    public void setFestivalBeginDate(long festivalBeginDate) {
        this.festivalBeginDate = festivalBeginDate;
    }

    public void setFestivalEndDate(long festivalEndDate) {
        this.festivalEndDate = festivalEndDate;
    }

    public void setFestivalIconPic(String festivalIconPic) {
        this.festivalIconPic = festivalIconPic;
    }

    public void setFestivalIconSwitch(int festivalIconSwitch) {
        this.festivalIconSwitch = festivalIconSwitch;
    }

    public void setFestivalId(int festivalId) {
        this.festivalId = festivalId;
    }

    public void setFestivalMonthDesc(String festivalMonthDesc) {
        this.festivalMonthDesc = festivalMonthDesc;
    }

    public void setFestivalMonthId(String festivalMonthId) {
        this.festivalMonthId = festivalMonthId;
    }

    public void setFestivalMonthSub(String festivalMonthSub) {
        this.festivalMonthSub = festivalMonthSub;
    }

    public void setFestivalName(String festivalName) {
        this.festivalName = festivalName;
    }

    public void setFestivalNoticeBegin(long festivalNoticeBegin) {
        this.festivalNoticeBegin = festivalNoticeBegin;
    }

    public void setFestivalNoticeDescription(String festivalNoticeDescription) {
        this.festivalNoticeDescription = festivalNoticeDescription;
    }

    public void setFestivalNoticeEnd(long festivalNoticeEnd) {
        this.festivalNoticeEnd = festivalNoticeEnd;
    }

    public void setFestivalNoticePic(String festivalNoticePic) {
        this.festivalNoticePic = festivalNoticePic;
    }

    /**
     * Setting 0 makes MiddleObserver skip this festival's notification.
     */
    public void setFestivalNoticeSwitch(int festivalNoticeSwitch) {
        this.festivalNoticeSwitch = festivalNoticeSwitch;
    }

    public void setFestivalNoticeTitle(String festivalNoticeTitle) {
        this.festivalNoticeTitle = festivalNoticeTitle;
    }

    public void setFestivalPageBackground(String festivalPageBackground) {
        this.festivalPageBackground = festivalPageBackground;
    }

    public void setFestivalPageHeader(String festivalPageHeader) {
        this.festivalPageHeader = festivalPageHeader;
    }

    public void setFestivalPriceType(int festivalPriceType) {
        this.festivalPriceType = festivalPriceType;
    }

    public void setFestivalSubscribeId(String festivalSubscribeId) {
        this.festivalSubscribeId = festivalSubscribeId;
    }

    public void setFestivalTextColor(String festivalTextColor) {
        this.festivalTextColor = festivalTextColor;
    }

    public void setFestivalType(int festivalType) {
        this.festivalType = festivalType;
    }

    public void setFestivalUrl(String festivalUrl) {
        this.festivalUrl = festivalUrl;
    }

    public void setFestivalUserType(int festivalUserType) {
        this.festivalUserType = festivalUserType;
    }

    public void setFestivalYearDesc(String festivalYearDesc) {
        this.festivalYearDesc = festivalYearDesc;
    }

    public void setFestivalYearId(String festivalYearId) {
        this.festivalYearId = festivalYearId;
    }

    /**
     * Like every setter here, it stores whatever string the caller passes, including null, and the
     * matching getter returns it unchanged.
     */
    public void setFestivalYearSub(String festivalYearSub) {
        this.festivalYearSub = festivalYearSub;
    }
}
