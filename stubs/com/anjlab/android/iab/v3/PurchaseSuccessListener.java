// Stand-in for the anjlab Android In-App Billing library (not served): answer to BillingProcessor.querySubscribe.
package com.anjlab.android.iab.v3;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseSuccessListener {
    void onPurchaseSuccess(List<Purchase> purchases, List<String> ownedIds);
}
