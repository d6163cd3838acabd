package com.example.sdklibrary.bean;

/**
 * Server reply {"code", "message", "data"}; the data keys are the field names.
 */
public class BrainTreeTokenInfo {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String braintreeClientToken;

        public String getBraintreeClientToken() {
            return braintreeClientToken;
        }

        public void setBraintreeClientToken(String braintreeClientToken) {
            this.braintreeClientToken = braintreeClientToken;
        }
    }
}
