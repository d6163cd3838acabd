/*
 * Wraps a reply whose data holds one Braintree client token, kept as an opaque string with no
 * checks.
 */
package com.example.sdklibrary.bean;

/**
 * Server reply {"code", "message", "data"}; the data keys are the field names.
 */
public class BrainTreeTokenInfo extends Allbackinfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until set, so both getData() and this value need a null check before use.
         */
        private String braintreeClientToken;

        public String getBraintreeClientToken() {
            return braintreeClientToken;
        }

        public void setBraintreeClientToken(String braintreeClientToken) {
            this.braintreeClientToken = braintreeClientToken;
        }
    }
}
