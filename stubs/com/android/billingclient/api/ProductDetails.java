// Stand-in for the Google Play Billing library (not served): the stand-in store has no product details, so no instance is ever made.
package com.android.billingclient.api;

import java.util.List;

public abstract class ProductDetails {

    public abstract List<SubscriptionOfferDetails> getSubscriptionOfferDetails();

    public abstract static class SubscriptionOfferDetails {
        public abstract PricingPhases getPricingPhases();
    }

    public abstract static class PricingPhases {
        public abstract List<PricingPhase> getPricingPhaseList();
    }

    public abstract static class PricingPhase {
        public abstract long getPriceAmountMicros();

        public abstract String getFormattedPrice();
    }
}
