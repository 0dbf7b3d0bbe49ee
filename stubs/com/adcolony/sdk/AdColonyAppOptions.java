// Stand-in for the AdColony SDK 4.x (not served): app options.
package com.adcolony.sdk;

public class AdColonyAppOptions {

    public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean required) {
        return this;
    }
}
