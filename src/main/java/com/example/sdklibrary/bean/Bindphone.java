package com.example.sdklibrary.bean;

/**
 * Server reply {"code", "message", "data"}; the data keys are the field names.
 */
public class Bindphone extends Allbackinfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int phone_number;

        public int getPhone_number() {
            return phone_number;
        }

        public void setPhone_number(int phone_number) {
            this.phone_number = phone_number;
        }
    }
}
