package com.flurry.sdk;

import androidx.annotation.NonNull;
import com.flurry.android.Consent;

/**
 * Holds the consent and notifies listeners when it is set.
 */
public final class ConsentProvider extends ObserverProvider<Consent> {
    public Consent consent = null;

    public ConsentProvider() {
        super("ConsentProvider");
    }

    /**
     * Stored before listeners are queued, so a listener that reads consent sees this value or a
     * later one.
     */
    public final void setConsent(@NonNull Consent consent) {
        this.consent = consent;
        notifyListeners(consent);
    }
}
