/*
 * Holds one product's id, display price, amount in micros and currency code as plain fields;
 * nothing converts between the display string and the micros amount.
 */
package com.example.sdklibrary.bean;

/**
 * A product with its store price; the field names are the keys of the store's product JSON.
 */
public class GoodsBean {

    private String productId;
    private String price;
    /**
     * Micros are millionths of the currency unit, so 1990000 means 1.99; a long avoids the int
     * overflow that would start just above 2147 units.
     */
    private long price_amount_micros;
    private String price_currency_code;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getPrice_amount_micros() {
        return price_amount_micros;
    }

    public void setPrice_amount_micros(long price_amount_micros) {
        this.price_amount_micros = price_amount_micros;
    }

    public String getPrice_currency_code() {
        return price_currency_code;
    }

    public void setPrice_currency_code(String price_currency_code) {
        this.price_currency_code = price_currency_code;
    }
}
