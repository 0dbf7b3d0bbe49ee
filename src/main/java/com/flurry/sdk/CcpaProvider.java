/*
 * Broadcasts the CCPA opt-out state to registered listeners: setOptOut(true) sends an OPT_OUT
 * event, and false sends an OPT_IN event.
 */
package com.flurry.sdk;

/**
 * Notifies listeners of CCPA opt-out changes.
 */
public final class CcpaProvider extends ObserverProvider<CcpaEvent> {
    public CcpaProvider() {
        super("CcpaProvider");
    }

    public final void setOptOut(boolean z) {
        notifyListeners(new CcpaEvent(z ? CcpaEvent.Type.OPT_OUT : CcpaEvent.Type.OPT_IN));
    }
}
