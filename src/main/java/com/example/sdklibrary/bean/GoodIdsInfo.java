/*
 * Holds product ids and per-area prices nested under data; the only logic is in the list getters,
 * which replace a null list with an empty one.
 */
package com.example.sdklibrary.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Server reply {"code", "message", "data"}; the data keys are the field names.
 * The lists are never null.
 */
public class GoodIdsInfo extends Allbackinfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Lists start empty, but a setter call with null can still store null, which the getter
         * then undoes.
         */
        private List<String> product_id = new ArrayList<>();
        /**
         * Entries are plain Objects, so each keeps whatever shape the parser gave it and callers
         * must inspect or cast it.
         */
        private List<Object> area_product_price = new ArrayList<>();

        public List<String> getProduct_id() {
            if (product_id == null) {
                product_id = new ArrayList<>();
            }
            return product_id;
        }

        public void setProduct_id(List<String> product_id) {
            this.product_id = product_id;
        }

        public List<Object> getArea_product_price() {
            if (area_product_price == null) {
                area_product_price = new ArrayList<>();
            }
            return area_product_price;
        }

        public void setArea_product_price(List<Object> area_product_price) {
            this.area_product_price = area_product_price;
        }
    }
}
