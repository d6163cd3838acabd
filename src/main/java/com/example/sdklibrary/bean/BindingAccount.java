package com.example.sdklibrary.bean;

/**
 * Server reply {"code", "message", "data"}; the data keys are the field names.
 */
public class BindingAccount extends Allbackinfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String email;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
