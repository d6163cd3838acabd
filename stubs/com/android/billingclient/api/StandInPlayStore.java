// Stand-in only (no such class in Google Play Billing): the store behind the BillingClient stand-in, one per process
// like the device's Play account. Unpaid by default: no products, no owned purchases, a billing flow ends USER_CANCELED.
// Test calls: addProduct(String productId, String price, String currency, long priceMicros);
// queuePurchase(String orderId, String purchaseToken, int purchaseState) - the next billing flow buys with it;
// addOwnedPurchase(String productId, String orderId, String purchaseToken, int purchaseState);
// setSetupResponse(int responseCode); ownedPurchases(); lastFlow() -> {productId, accountId, profileId}; reset().
package com.android.billingclient.api;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInPlayStore {
    private static final Map<String, ProductDetails> products = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static final Deque<String[]> queued = new ArrayDeque<>();
    private static int setupResponse = BillingClient.BillingResponseCode.OK;
    private static String[] lastFlow;

    private StandInPlayStore() {
    }

    public static synchronized void addProduct(String productId, String price, String currency, long priceMicros) {
        products.put(productId, new ProductDetails(productId, price, currency, priceMicros));
    }

    public static synchronized void queuePurchase(String orderId, String purchaseToken, int purchaseState) {
        queued.add(new String[]{orderId, purchaseToken, String.valueOf(purchaseState)});
    }

    public static synchronized void addOwnedPurchase(String productId, String orderId, String purchaseToken, int purchaseState) {
        owned.add(new Purchase(productId, orderId, purchaseToken, purchaseState));
    }

    public static synchronized void setSetupResponse(int responseCode) {
        setupResponse = responseCode;
    }

    public static synchronized List<Purchase> ownedPurchases() {
        return new ArrayList<>(owned);
    }

    public static synchronized String[] lastFlow() {
        return lastFlow;
    }

    public static synchronized void reset() {
        products.clear();
        owned.clear();
        queued.clear();
        setupResponse = BillingClient.BillingResponseCode.OK;
        lastFlow = null;
    }

    static synchronized int setupResponse() {
        return setupResponse;
    }

    static synchronized ProductDetails product(String productId) {
        return products.get(productId);
    }

    /** Runs one purchase of productId: the purchase bought, or null when nothing was queued (the user backs out). */
    static synchronized Purchase buy(String productId, String accountId, String profileId) {
        lastFlow = new String[]{productId, accountId, profileId};
        String[] next = queued.poll();
        if (next == null) {
            return null;
        }
        Purchase purchase = new Purchase(productId, next[0], next[1], Integer.parseInt(next[2]));
        owned.add(purchase);
        return purchase;
    }

    static synchronized boolean owns(String productId) {
        for (Purchase p : owned) {
            if (p.getProducts().contains(productId)) {
                return true;
            }
        }
        return false;
    }

    static synchronized boolean consume(String purchaseToken) {
        for (int i = 0; i < owned.size(); i++) {
            if (owned.get(i).getPurchaseToken() != null && owned.get(i).getPurchaseToken().equals(purchaseToken)) {
                owned.remove(i);
                return true;
            }
        }
        return false;
    }
}
