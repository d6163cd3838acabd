/*
 * Holds a captcha image reply as one string under data; nothing here splits off the data URI
 * prefix or decodes the Base64 part, so callers do both to get image bytes.
 */
package com.example.sdklibrary.bean;

/**
 * Captcha image reply: data.captcha is a data URI ("data:image/png;base64,...").
 */
public class NumberVerifyInfo extends Allbackinfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String captcha;

        public String getCaptcha() {
            return captcha;
        }

        public void setCaptcha(String captcha) {
            this.captcha = captcha;
        }
    }
}
