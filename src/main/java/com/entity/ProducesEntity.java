/*
 * Holds a product list as plain beans. The outer object keeps a list of ListBean rows, each with
 * String fields for a link, an id, two titles, a picture and a price. Nothing converts or
 * validates; the price stays text as set.
 */
package com.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Products (index/product ?ID=3), shown by ProducesAdapter.
 */
public class ProducesEntity {

    /**
     * Starts empty, so a new object yields an empty list, not null. getList returns the stored
     * list itself, not a copy.
     */
    private List<ListBean> list = new ArrayList<>();

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One product.
     */
    public static class ListBean {

        private String url;
        private String id;
        private String title;
        private String image;
        /**
         * The price is a String, so arithmetic or sorting needs the caller to parse it; a
         * non-numeric value is kept as it is.
         */
        private String price;
        private String short_title;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getShort_title() {
            return short_title;
        }

        public void setShort_title(String short_title) {
            this.short_title = short_title;
        }
    }
}
