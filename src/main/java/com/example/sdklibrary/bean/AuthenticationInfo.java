/*
 * Holds the inherited code and message plus nested data with an age and an is_real flag.
 */
package com.example.sdklibrary.bean;

/**
 * Server reply {"code", "message", "data"}; the data keys are the field names.
 */
public class AuthenticationInfo extends Allbackinfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * An int, so a reply without age reads as 0.
         */
        private int age;
        /**
         * Named after the key is_real, which gives the JavaBean getter the name isIs_real.
         */
        private boolean is_real;

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public boolean isIs_real() {
            return is_real;
        }

        public void setIs_real(boolean is_real) {
            this.is_real = is_real;
        }
    }
}
