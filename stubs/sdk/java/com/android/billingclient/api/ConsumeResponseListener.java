// Stand-in for Google Play Billing (com.android.billingclient:billing, not served by the registry).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
