package com.example.sdklibrary.bean;

/**
 * Reply of the MyCard order endpoint, parsed by Gson:
 * {"code", "message", "data": {"auth_code", "order_id", "url"}}; url is the pay page for auth_code.
 */
public class MyCardAuthCodeBean extends Allbackinfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String auth_code;
        private String order_id;
        private String url;

        public String getAuth_code() {
            return auth_code;
        }

        public void setAuth_code(String auth_code) {
            this.auth_code = auth_code;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
