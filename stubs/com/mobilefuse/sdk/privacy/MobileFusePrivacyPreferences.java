// Stand-in for the MobileFuse SDK (not served): privacy preferences.
package com.mobilefuse.sdk.privacy;

public class MobileFusePrivacyPreferences {

    private MobileFusePrivacyPreferences() {
    }

    public static class Builder {
        public Builder setSubjectToCoppa(boolean subjectToCoppa) {
            return this;
        }

        public Builder setUsPrivacyConsentString(String consentString) {
            return this;
        }

        public MobileFusePrivacyPreferences build() {
            return new MobileFusePrivacyPreferences();
        }
    }
}
