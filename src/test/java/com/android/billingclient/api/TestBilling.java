package com.android.billingclient.api;

import java.util.List;

/**
 * Test-only access to the billing stand-in: a purchase made outside the app.
 */
public class TestBilling {

    public static void buy(String product) {
        BillingClient.purchases.add(new Purchase(List.of(product), Purchase.PurchaseState.PURCHASED, true, "token-" + product));
    }

    public static void clear() {
        BillingClient.purchases.clear();
    }
}
