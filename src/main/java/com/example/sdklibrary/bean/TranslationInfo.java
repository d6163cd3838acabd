/*
 * Wraps one translated string under data, stored as received; reading it needs a null check on
 * getData() when the reply carried no data.
 */
package com.example.sdklibrary.bean;

/**
 * Translation reply, parsed by Gson: {"code", "message", "data": {"translate"}}.
 */
public class TranslationInfo extends Allbackinfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String translate;

        public String getTranslate() {
            return translate;
        }

        public void setTranslate(String translate) {
            this.translate = translate;
        }
    }
}
