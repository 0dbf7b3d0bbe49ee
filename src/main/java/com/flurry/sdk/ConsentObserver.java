/*
 * Turns a consent settings update into a consent frame holding the advertiser and analytics
 * consent, then sends it through the streaming manager.
 */
package com.flurry.sdk;

import com.flurry.android.ConsentSettings;

public final class ConsentObserver implements ResultCallback {
    @Override
    public final void onResult(Object o) {
        // A non-ConsentSettings result throws ClassCastException here, while null passes the cast
        // and is caught by the check below.
        ConsentSettings settings = (ConsentSettings) o;
        if (settings == null) {
            Logger.warn("ConsentFrame", "Consent is null, do not send the frame.");
            return;
        }

        ConsentData consentData = new ConsentData(settings.getAdvertiserConsent(),
                settings.getAnalyticsConsent());
        ConsentFrame consentFrame = new ConsentFrame(consentData);
        StreamingManager.getInstance().sendFrame(consentFrame);
    }
}
