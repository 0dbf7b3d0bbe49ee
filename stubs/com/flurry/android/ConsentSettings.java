// Stand-in for the Flurry Analytics public API (not served): consent given for advertising and analytics.
package com.flurry.android;

public class ConsentSettings extends Consent {
    private final boolean advertiserConsent;
    private final boolean analyticsConsent;

    public ConsentSettings(boolean advertiserConsent, boolean analyticsConsent) {
        this.advertiserConsent = advertiserConsent;
        this.analyticsConsent = analyticsConsent;
    }

    public boolean getAdvertiserConsent() {
        return advertiserConsent;
    }

    public boolean getAnalyticsConsent() {
        return analyticsConsent;
    }
}
