/*
 * Holds the member's favourites of one type: the outer class wraps the list and each ListEntity
 * carries one favourite's id, link, titles, buy_name and two pictures. All values are Strings and
 * no field has a default, so anything never set reads as null.
 */
package com.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's favourites of one type (member/collect).
 */
public class AllCollectEntity {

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
     * One favourite; aid is the favourite's id used for deleting it.
     */
    public static class ListEntity {

        private String aid;
        private String url;
        private String title;
        /**
         * title and short_title are kept side by side; nothing here falls back from one to the
         * other.
         */
        private String short_title;
        private String buy_name;
        /**
         * image and logo are separate fields with no fallback between them, so either may be null
         * on its own.
         */
        private String image;
        private String logo;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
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

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }
}
