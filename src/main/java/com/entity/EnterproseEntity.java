/*
 * Holds the enterprise list; each ListEntity is one company row of name, picture, business text
 * and url, each null until set.
 */
package com.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Companies of the enterprise list (index/company ?ID=4), shown by EnterprisesAdapter.
 */
public class EnterproseEntity {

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
     * One company row.
     */
    public static class ListEntity {

        /**
         * This row type is reused by AnearbyEntity and, through a subclass, by
         * AenterpriseEntityTest, so adding or renaming a field here changes their rows too.
         */
        private String name;
        private String image;
        private String business;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getBusiness() {
            return business;
        }

        public void setBusiness(String business) {
            this.business = business;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
