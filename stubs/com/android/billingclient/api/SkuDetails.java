// Stand-in for Google Play Billing's SkuDetails (the older price API): one product the stand-in store knows.
package com.android.billingclient.api;

/**
 * Reads every value from the wrapped ProductDetails, and toString always reports type inapp.
 */
public final class SkuDetails {
    private final ProductDetails product;

    SkuDetails(ProductDetails product) {
        this.product = product;
    }

    public String getSku() {
        return product.productId;
    }

    public String getPrice() {
        return product.price;
    }

    public long getPriceAmountMicros() {
        return product.priceMicros;
    }

    public String getPriceCurrencyCode() {
        return product.currency;
    }

    @Override
    public String toString() {
        return "SkuDetails: {\"productId\":\"" + product.productId + "\",\"type\":\"inapp\",\"price\":\"" + product.price
                + "\",\"price_amount_micros\":" + product.priceMicros + ",\"price_currency_code\":\"" + product.currency + "\"}";
    }
}
