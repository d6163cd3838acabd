package com.example.sdklibrary.bean;

/**
 * Server reply {"code", "message", "data"}; the data keys are the field names.
 */
public class Antiaddiction extends Allbackinfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int age;

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }
    }
}
