// Stand-in for the anjlab Android In-App Billing library (not served): answer to BillingProcessor.getSubscriptionListingDetails.
package com.anjlab.android.iab.v3;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

public interface SkuDetailsSuccessListener {
    void onSkuDetailsSuccess(List<ProductDetails> productDetailsList);
}
