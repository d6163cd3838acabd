// Stand-in for Google Play Billing's ProductDetails: one product the stand-in store knows (see StandInPlayStore).
package com.android.billingclient.api;

public final class ProductDetails {
    final String productId;
    final String price;
    final String currency;
    final long priceMicros;

    ProductDetails(String productId, String price, String currency, long priceMicros) {
        this.productId = productId;
        this.price = price;
        this.currency = currency;
        this.priceMicros = priceMicros;
    }

    @Override
    public String toString() {
        return "ProductDetails{productId='" + productId + "', price='" + price + "', currency='" + currency
                + "', priceMicros=" + priceMicros + "}";
    }
}
