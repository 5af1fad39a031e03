/*
 * Holds a list of purchase needs; each ListEntity carries one need's id, link, titles, buy_name
 * and two pictures, all as Strings that read null until set.
 */
package com.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchase needs (index/need), shown by NeedAdapter.
 */
public class AneedEntity {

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
     * One need; its picture key is img.
     */
    public static class ListEntity {

        private String url;
        /**
         * Both id and url are kept; nothing here builds one from the other.
         */
        private String id;
        private String title;
        private String short_title;
        private String buy_name;
        /**
         * Named img here, where AllCollectEntity.ListEntity uses image for a row of nearly the
         * same fields, so code reading the picture cannot be shared between the two classes as is.
         */
        private String img;
        private String logo;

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

        public String getShort_title() {
            return short_title;
        }

        public void setShort_title(String short_title) {
            this.short_title = short_title;
        }

        public String getBuy_name() {
            return buy_name;
        }

        public void setBuy_name(String buy_name) {
            this.buy_name = buy_name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }
}
