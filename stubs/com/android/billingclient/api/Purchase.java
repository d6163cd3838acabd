// Stand-in for Google Play Billing's Purchase: a purchase held by the stand-in store (see StandInPlayStore).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Holds one purchase's product, order id, token and state exactly as given at construction.
 */
public final class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    private final String productId;
    private final String orderId;
    private final String purchaseToken;
    private final int purchaseState;

    Purchase(String productId, String orderId, String purchaseToken, int purchaseState) {
        this.productId = productId;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    /**
     * This is always a one-item list here, whereas a Play Billing purchase can list several
     * products.
     */
    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    @Override
    public String toString() {
        return "Purchase. Json: {\"orderId\":\"" + orderId + "\",\"productId\":\"" + productId + "\",\"purchaseState\":"
                + purchaseState + ",\"purchaseToken\":\"" + purchaseToken + "\"}";
    }
}
