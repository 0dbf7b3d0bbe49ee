/*
 * Holds two subscription offers (ids, prices, texts), two tip texts, a closeAlpha float and week
 * and month counts, with Gson names given by @SerializedName and Java serialization through
 * Serializable. isValid is the only logic. It accepts the bean only when eight strings are
 * non-empty, none of the four texts still holds a %month%, %week% or %first% token, and closeAlpha
 * lies in 0..1. Getters and setters do no checking, so code that builds or edits the bean relies
 * on isValid to screen it.
 */
package com.wm.period.tracker.daily.ui.activities.subscribe.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubBean  implements Serializable {

    @SerializedName("firstId")
    private String firstId;

    @SerializedName("firstPrice")
    private String firstPrice;

    /**
     * Not checked by isValid, so it may be null or empty on a bean that passes.
     */
    @SerializedName("defaultFirstFirstPrice")
    private String defaultFirstFirstPrice;

    @SerializedName("firstText")
    private String  firstText;

    @SerializedName("secondId")
    private String secondId;

    @SerializedName("secondPrice")
    private String secondPrice;

    @SerializedName("defaultFirstSecondPrice")
    private String defaultFirstSecondPrice;

    @SerializedName("secondText")
    private String secondText;

    @SerializedName("tipText1")
    private String tipText1;

    @SerializedName("tipText2")
    private String tipText2;

    /**
     * isValid accepts only 0 to 1 inclusive; NaN fails because both of its comparisons are false.
     */
    @SerializedName("closeAlpha")
    private float closeAlpha;

    /**
     * The four counts are stored as received and isValid never reads them; keys missing from the
     * JSON leave them at 0.
     */
    @SerializedName("weekCount1")
    private int weekCount1;

    @SerializedName("monthCount1")
    private int monthCount1;

    @SerializedName("weekCount2")
    private int weekCount2;

    @SerializedName("monthCount2")
    private int monthCount2;

    /**
     * Returns true at the first null or zero-length argument, since TextUtils.isEmpty covers both;
     * with no arguments it returns false.
     */
    private boolean isEmpty(String... args) {
        for (String arg : args) {
            if (TextUtils.isEmpty(arg)) return true;
        }
        return false;
    }

    /**
     * Checks run in order and stop at the first failure. For example, a firstText of "Save
     * %first%" passes the emptiness check but fails the token check. A closeAlpha of 1.2 fails the
     * last check even when every string is fine.
     */
    public boolean isValid(){
        // This check must come first: the token checks below call contains on these fields and
        // would throw NullPointerException on a null.
        if(isEmpty(firstId, firstPrice, firstText, secondId, secondPrice, secondText, tipText1, tipText2)){
            return false;
        }

        // Texts must not contain unresolved placeholders.
        if(firstText.contains("%month%") ||firstText.contains("%week%") || firstText.contains("%first%")
                || tipText1.contains("%month%") ||tipText1.contains("%week%") || tipText1.contains("%first%")
                || secondText.contains("%month%") ||secondText.contains("%week%") || secondText.contains("%first%")
                || tipText2.contains("%month%") ||tipText2.contains("%week%") || tipText2.contains("%first%")
        ){
            return false;
        }

        // Written as a negated range so NaN is rejected: 0.5 and 1.0 pass, while -0.1 and NaN
        // fail.
        if(!(closeAlpha>=0 && closeAlpha<=1)){
            return false;
        }


        return true;

    }

    /**
     * Leaves every field at its default (null strings, zero numbers), so isValid returns false
     * until the required strings are set.
     */
    public SubBean() {
    }

    /**
     * Seven of the parameters are Strings in a fixed order, so swapped arguments still compile;
     * nothing here checks them.
     */
    public SubBean(String firstId, String firstPrice, String defaultFirstFirstPrice, String firstText, String secondId, String secondPrice, String defaultFirstSecondPrice, String secondText, String tipText1, String tipText2, float closeAlpha, int weekCount1, int monthCount1, int weekCount2, int monthCount2) {
        this.firstId = firstId;
        this.firstPrice = firstPrice;
        this.defaultFirstFirstPrice = defaultFirstFirstPrice;
        this.firstText = firstText;
        this.secondId = secondId;
        this.secondPrice = secondPrice;
        this.defaultFirstSecondPrice = defaultFirstSecondPrice;
        this.secondText = secondText;
        this.tipText1 = tipText1;
        this.tipText2 = tipText2;
        this.closeAlpha = closeAlpha;
        this.weekCount1 = weekCount1;
        this.monthCount1 = monthCount1;
        this.weekCount2 = weekCount2;
        this.monthCount2 = monthCount2;
    }

    public float getCloseAlpha() {
        return this.closeAlpha;
    }

    public String getDefaultFirstFirstPrice() {
        return this.defaultFirstFirstPrice;
    }

    public String getDefaultFirstSecondPrice() {
        return this.defaultFirstSecondPrice;
    }

    public String getFirstId() {
        return this.firstId;
    }

    public String getFirstPrice() {
        return this.firstPrice;
    }

    public String getFirstText() {
        return this.firstText;
    }

    public int getMonthCount1() {
        return this.monthCount1;
    }

    public int getMonthCount2() {
        return this.monthCount2;
    }

    public String getSecondId() {
        return this.secondId;
    }

    public String getSecondPrice() {
        return this.secondPrice;
    }

    public String getSecondText() {
        return this.secondText;
    }

    public String getTipText1() {
        return this.tipText1;
    }

    public String getTipText2() {
        return this.tipText2;
    }

    public int getWeekCount1() {
        return this.weekCount1;
    }

    public int getWeekCount2() {
        return this.weekCount2;
    }

    /**
     * No range check here; a value outside 0..1 is stored and caught only by isValid.
     */
    public void setCloseAlpha(float closeAlpha) {
        this.closeAlpha = closeAlpha;
    }

    public void setDefaultFirstFirstPrice(String defaultFirstFirstPrice) {
        this.defaultFirstFirstPrice = defaultFirstFirstPrice;
    }

    public void setDefaultFirstSecondPrice(String defaultFirstSecondPrice) {
        this.defaultFirstSecondPrice = defaultFirstSecondPrice;
    }

    public void setFirstId(String firstId) {
        this.firstId = firstId;
    }

    public void setFirstPrice(String firstPrice) {
        this.firstPrice = firstPrice;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public void setMonthCount1(int monthCount1) {
        this.monthCount1 = monthCount1;
    }

    public void setMonthCount2(int monthCount2) {
        this.monthCount2 = monthCount2;
    }

    public void setSecondId(String secondId) {
        this.secondId = secondId;
    }

    public void setSecondPrice(String secondPrice) {
        this.secondPrice = secondPrice;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public void setTipText1(String tipText1) {
        this.tipText1 = tipText1;
    }

    public void setTipText2(String tipText2) {
        this.tipText2 = tipText2;
    }

    public void setWeekCount1(int weekCount1) {
        this.weekCount1 = weekCount1;
    }

    public void setWeekCount2(int weekCount2) {
        this.weekCount2 = weekCount2;
    }

}
