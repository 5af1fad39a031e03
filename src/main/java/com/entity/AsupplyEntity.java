/*
 * Holds a list of supplies; each ListEntity carries one supply's id, titles, price and picture as
 * Strings that read null until set.
 */
package com.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies (index/supply), shown by SupplyAdapter.
 */
public class AsupplyEntity {

    /**
     * Starts empty, so getList is not null unless setList is given null.
     */
    private List<ListEntity> list = new ArrayList<>();

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    /**
     * One supply.
     */
    public static class ListEntity {

        private String id;
        private String title;
        private String short_title;
        /**
         * Price stays text as received, so "12.50" keeps its form but must be parsed before it is
         * compared or summed.
         */
        private String price;
        /**
         * Named image here, as in CompanyEntity.ListBean, not img.
         */
        private String image;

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

        public String getShort_title() {
            return short_title;
        }

        public void setShort_title(String short_title) {
            this.short_title = short_title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
