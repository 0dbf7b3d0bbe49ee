package com.wm.period.tracker.daily.utils.billing;

/**
 * A stored purchase: its original JSON and signature, kept by BillingUtils as a Gson list.
 */
public class PurchaseData {
    private String data;
    private String signature;

    public PurchaseData(String data, String signature) {
        this.data = data;
        this.signature = signature;
    }

    public String getData() {
        return data;
    }

    public String getSignature() {
        return signature;
    }
}
