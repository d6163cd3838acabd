package com.example.sdklibrary.bean;

/**
 * Reply of the PayerMax order endpoint, parsed by Gson: {"code", "message", "data": {"url", "order_id"}}.
 * url is the pay page opened in the web pay screen.
 */
public class PayerMaxBean extends Allbackinfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String url;
        private String order_id;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }
    }
}
