// Stand-in for the Flurry Analytics public API (not served): the event type BillingUtils.onFlurryEvent takes; its empty body uses no member.
package com.flurry.android;

public final class OooO0o_2 {
}
